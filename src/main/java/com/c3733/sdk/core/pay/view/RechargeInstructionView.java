/*
 * Page that shows the recharge instructions in a WebView, titled, with the title bar menu hidden.
 */
package com.c3733.sdk.core.pay.view;

import android.content.Context;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.net.PayUrls;
import com.c3733.sdk.core.pay.PayView;

/**
 * 充值说明页面
 */
public final class RechargeInstructionView extends PayBaseView {

	public RechargeInstructionView(PayView host, Context context) {
		super(host, context);
	}

	@Override
	protected void initViews(Context context) {
		WebView webView = new WebView(context);
		addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// Unlike the cashier page, this WebView gets no JavaScript setting and no interface; it
		// only loads the instructions URL.
		webView.loadUrl(PayUrls.getPayDescUrl());
	}

	@Override
	protected void initData(Context context) {
		// The title is set in initData while the page loads in initViews, so the two steps stay
		// separate.
		setTitle("充值说明");
		hideMenu();
	}
}
