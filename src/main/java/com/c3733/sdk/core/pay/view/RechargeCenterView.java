/*
 * First payment page: a full-size WebView with JavaScript enabled, into which submitOrder posts
 * the order to the cashier URL. A title bar menu leads to the record and instruction pages through
 * the host PayView. The menu popup is built on the first click and reused after that. Its item ids
 * are matched back in onMenuItemClick.
 */
package com.c3733.sdk.core.pay.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.net.PayUrls;
import com.c3733.sdk.core.pay.JavaScriptInterface;
import com.c3733.sdk.core.pay.PayView;
import com.c3733.sdk.core.widget.MenuItem;
import com.c3733.sdk.core.widget.MenuItemListener;
import com.c3733.sdk.core.widget.MenuPopup;
import com.sdk.core.CommonUtils;

/**
 * 充值中心：收银台网页，菜单里有充值记录和充值说明
 */
public final class RechargeCenterView extends PayBaseView implements MenuItemListener {

	private static final int MENU_RECORD = 1;
	private static final int MENU_INSTRUCTION = 2;

	private WebView webView;
	private MenuPopup menu;

	public RechargeCenterView(PayView host, Context context) {
		super(host, context);
	}

	@Override
	protected void initViews(Context context) {
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	/** 订单已创建，打开收银台 */
	public void submitOrder() {
		// Added before posting, since a JavaScript interface only appears in pages loaded after it
		// is added; the page reaches it under the name sdk.
		webView.addJavascriptInterface(new JavaScriptInterface(host, webView), "sdk");
		// host.payParams must already hold the order id; it goes out as the POST body built by
		// buildRequestQuery.
		webView.postUrl(PayUrls.getFloatPayUrl(), CommonUtils.buildRequestQuery(host.payParams.order_id).getBytes());
	}

	@Override
	public void onMenuClicked(View v) {
		// Built on the first click because it is anchored to the clicked view; later clicks show
		// the same popup and items.
		if (menu == null) {
			menu = new MenuPopup(v);
			menu.addItem(new MenuItem(MENU_RECORD, "充值记录"));
			menu.addItem(new MenuItem(MENU_INSTRUCTION, "充值说明"));
			menu.setListener(this);
		}
		menu.show();
	}

	@Override
	public void onMenuItemClick(int id) {
		// Ids other than MENU_RECORD and MENU_INSTRUCTION are ignored.
		if (id == MENU_RECORD) {
			host.showRecordView();
		} else if (id == MENU_INSTRUCTION) {
			host.showInstructionView();
		}
	}
}
