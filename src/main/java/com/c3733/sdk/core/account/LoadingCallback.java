/*
 * Handles the response of the login request made for a LoadingView. On success it writes the
 * returned user fields into the view's loginInfo and hands it to LoginView.onLoginSuccess. On
 * failure it shows a toast, stops the loading view and shakes the dialog. Every path first checks
 * owner.cancelled, so a response that arrives after the user cancelled is dropped.
 */
package com.c3733.sdk.core.account;

import com.sdk.core.CommonUtils;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastHelper;
import com.c3733.sdk.utils.ToastUtil;

final class LoadingCallback extends ResponseCallback {
	private LoadingView owner;

	LoadingCallback(LoadingView loadingView) {
		owner = loadingView;
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		if (!owner.cancelled) {
			if (response.isSuccess()) {
				try {
					owner.loginInfo.userId = response.optStringData("a");
					owner.loginInfo.userToken = response.optStringData("b");
					// Any value other than 1 under "c" counts as not bound, which later decides
					// whether the bind prompt appears.
					owner.loginInfo.isBinded = response.optIntData("c") == 1;
					owner.loginInfo.gameCode = CommonUtils.getAppName(owner.getContext());
					owner.loginView.onLoginSuccess(owner.loginInfo);
				} catch (Exception e) {
					Logger.error(e);
					ToastUtil.showShortToast("数据异常");
					owner.stopLoading();
					owner.loginView.shake();
				}

			} else {
				ToastUtil.showShortToast(response.getMessage());
				owner.stopLoading();
				owner.loginView.shake();
			}
		}

	}

	@Override
	public final void onError(int code, String message) {
		if (!owner.cancelled) {
			ToastHelper.dismiss();
			ToastUtil.showShortToast(message);
			owner.stopLoading();
			owner.loginView.shake();
		}
	}

}
