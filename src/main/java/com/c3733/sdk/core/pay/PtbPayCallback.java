/*
 * Handles the reply to the ptb payment request from JavaScriptInterface.ptbPay: it always clears
 * the loading text, and only a successful reply reports success and closes the pay window, while a
 * rejection or transport error just shows a toast and leaves the window open.
 */
package com.c3733.sdk.core.pay;

import com.sdk.core.CoreApi;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.ToastHelper;
import com.c3733.sdk.utils.ToastUtil;

final class PtbPayCallback extends ResponseCallback {
	
	private JavaScriptInterface jsInterface;
	
	PtbPayCallback(JavaScriptInterface jsInterface) {
		this.jsInterface = jsInterface;
	}


	@Override
	public void onSuccess(ApiResponse response) {
		ToastHelper.dismiss();
		if (response.isSuccess()) {
			CoreApi.paySuccess(response.getMessage());
			jsInterface.payView.dismiss();
		} else {
			ToastUtil.showShortToast(response.getMessage());
		}

	}
	
	@Override
	public void onError(int code, String msg) {
		ToastHelper.dismiss();
		ToastUtil.showShortToast("请求失败");
	}
}
