/*
 * Retry handler for the WebViewDialog error page. It hides the error view, shows a toast and
 * starts a new LoginFlow with null arguments. That LoginFlow's listener is a RetryCallback built
 * around this holder, which gives it the owning dialog.
 */
package com.c3733.sdk.core.widget;

import android.view.View;

import com.c3733.sdk.core.net.LoginFlow;
import com.c3733.sdk.core.util.ToastHelper;

/**
 * 错误页的重试：重新初始化(有保存的账号时再登录)，然后由RetryCallback重新加载页面
 */
final class WebHolder implements View.OnClickListener {

	final WebViewDialog owner;

	WebHolder(WebViewDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.errorView.setVisibility(View.GONE);
		ToastHelper.show(v.getContext());
		new LoginFlow(null, null).setListener(new RetryCallback(this)).start();
	}
}
