package com.c3733.sdk.core.widget;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.callback.LoadCallback;
import com.c3733.sdk.core.helper.ProgressHelper;
import com.c3733.sdk.utils.ToastUtil;

/**
 * 加载界面上重试回调
 *
 */
final class RetryCallback implements LoadCallback {

	private WebHolder holder;

	RetryCallback(WebHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onSuccess() {
		ProgressHelper.dismiss();
		// Progress is dismissed in both outcomes; a non-null postParams retries as a POST to url,
		// otherwise as a plain load.
		if (holder.owner.postParams != null) {
			holder.owner.webView.postUrl(holder.owner.url, UiHelper.buildPostData());
		} else {
			holder.owner.webView.loadUrl(holder.owner.url);
		}
	}

	@Override
	public final void onFailure() {
		ProgressHelper.dismiss();
		ToastUtil.showShortToast("请稍后再试");
		holder.owner.errorView.show();
	}

}
