/*
 * Card payment page. Constructing it places an order at once through RequestApi and hands this
 * view to PlaceOrderCallback. The package-private openPayWebView and openPayApp either load a
 * payment page in the WebView or open a link in another app. Neither the title bar's back button
 * nor the hardware back key closes the page directly: both start an order query whose
 * QueryOrderCallback receives this view.
 */
package com.c3733.sdk.core.pay.view;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.net.RequestApi;
import com.c3733.sdk.core.pay.PayView;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastHelper;
import com.c3733.sdk.utils.ToastUtil;

/**
 * 卡支付：下单后打开支付网页，离开时查询订单状态
 */
public final class ShengFuCardPayView extends PayBaseView {

	WebView webView;

	public ShengFuCardPayView(PayView host, Context context) {
		super(host, context);
		ToastHelper.showText(context, "正在下单...");
		// Sent during construction, so every new instance places a new order.
		RequestApi.requestShengPay(host.payParams, new PlaceOrderCallback(this));
	}

	@Override
	protected void initViews(Context context) {
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new CardPayWebViewClient(this));
		addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void initData(Context context) {
		setTitle("卡支付");
		hideMenu();
	}

	void openPayWebView(String url) {
		webView.loadUrl(url);
	}

	/** 非http链接交给支付应用打开 */
	void openPayApp(String url) {
		try {
			// Parses the link as an intent URI. A malformed link or a missing target app throws,
			// and the catch below logs it and shows a toast.
			Intent intent = Intent.parseUri(url, 0);
			// NEW_TASK lets the start work even when the view's context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		} catch (Exception e) {
			Logger.log(e);
			ToastUtil.showShortToast("未找到相关应用");
		}
	}

	private void queryOrder() {
		ToastHelper.showText(getContext(), "正在查询...");
		RequestApi.requestQueryOrder(host.payParams, new QueryOrderCallback(this));
	}

	@Override
	public boolean onBackClicked(View v) {
		queryOrder();
		// Returning true marks the back click as handled, so only the query runs.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only ACTION_DOWN queries, so one press sends one query rather than two; the up event
			// is still consumed by the return below.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				queryOrder();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
