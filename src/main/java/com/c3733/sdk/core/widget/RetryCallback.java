/*
 * Handles the result of a retry from the web loading screen. On success it reloads the owner's
 * url, using POST when post parameters exist. On failure it shows a try-later toast and the error
 * view.
 */
package com.c3733.sdk.core.widget;

import com.sdk.core.CommonUtils;
import com.c3733.sdk.core.net.ResultCallback;
import com.c3733.sdk.core.util.ToastHelper;
import com.c3733.sdk.utils.ToastUtil;

/**
 * 加载界面上重试回调
 *
 */
final class RetryCallback implements ResultCallback {

	private WebHolder holder;

	RetryCallback(WebHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onSuccess() {
		ToastHelper.dismiss();
		if (holder.owner.postParams != null) {
			holder.owner.webView.postUrl(holder.owner.url, CommonUtils.buildParamBytes());
		} else {
			holder.owner.webView.loadUrl(holder.owner.url);
		}
	}

	@Override
	public final void onFailure() {
		ToastHelper.dismiss();
		ToastUtil.showShortToast("请稍后再试");
		holder.owner.errorView.show();
	}

}
