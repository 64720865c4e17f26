/*
 * Full-screen dialog with a title bar, a close button and a WebView that runs JavaScript. setUrl,
 * and setPostData when the page needs it, must come before show, which sends a POST when post data
 * is set and a GET otherwise. Any load error shows ErrorView on top of the page in the same
 * FrameLayout, and clicking it goes to WebHolder. The package-private fields are there for
 * WebHolder, which hides errorView before retrying. Closing only dismisses the dialog.
 */
package com.c3733.sdk.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.core.CommonUtils;

/**
 * 网页对话框：加载失败时显示错误页，点击重试
 */
public final class WebViewDialog implements View.OnClickListener {

	String url;
	/**
	 * When not null, show sends these bytes as the POST body to url.
	 */
	byte[] postParams;
	WebView webView;
	ErrorView errorView;
	private final Dialog dialog;
	private final TextView titleView;

	public WebViewDialog(Context context) {
		dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);

		FrameLayout titleBar = new FrameLayout(context);
		titleBar.setBackgroundColor(0xFF555555);
		layout.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(context, 40)));
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(18);
		// Title centered in the bar; the close button is pinned to the right, 60dp wide and full
		// height.
		titleBar.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		TextView closeButton = new TextView(context);
		closeButton.setTextColor(Color.WHITE);
		closeButton.setTextSize(16);
		closeButton.setGravity(Gravity.CENTER);
		closeButton.setText("关闭");
		closeButton.setOnClickListener(this);
		titleBar.addView(closeButton, new FrameLayout.LayoutParams(CommonUtils.dpToPx(context, 60), FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT));

		FrameLayout content = new FrameLayout(context);
		// Height 0 with weight 1 gives the content all the space below the 40dp title bar.
		layout.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		// The four-argument onReceivedError reports failures of the main page load, not HTTP error
		// statuses.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// errorView is assigned later in the constructor, but loading starts only in show,
				// so by then it is set.
				errorView.show();
			}
		});
		content.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		errorView = new ErrorView(context, new WebHolder(this));
		// Added after the WebView so it draws on top when visible; it starts GONE.
		content.addView(errorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPostData(byte[] postData) {
		this.postParams = postData;
	}

	public void show() {
		// After setPostData(bytes), show posts bytes to url; without post data it does a plain
		// load.
		if (postParams != null) {
			webView.postUrl(url, postParams);
		} else {
			webView.loadUrl(url);
		}
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Only the close button is registered with this listener, so any click here closes the
		// dialog.
		dialog.dismiss();
	}

	/** 加载失败的提示，点击重试 */
	static final class ErrorView extends TextView {

		ErrorView(Context context, View.OnClickListener retryListener) {
			super(context);
			setBackgroundColor(Color.WHITE);
			setTextColor(0xFF767575);
			setTextSize(16);
			setGravity(Gravity.CENTER);
			setText("页面加载失败，点击重试");
			setVisibility(View.GONE);
			setOnClickListener(retryListener);
		}

		void show() {
			setVisibility(View.VISIBLE);
		}
	}
}
