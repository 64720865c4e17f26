/*
 * Turns the reply to the phone-registration confirm request into a result for the panel's
 * LoginView. Both callbacks first dismiss the progress text the panel showed before sending. A
 * successful reply becomes a bound UserAccount passed to onLoginSuccess, and every failure shows a
 * toast and shakes the LoginView.
 */
package com.c3733.sdk.core.account;

import android.util.Log;

import com.sdk.core.CommonUtils;
import com.c3733.sdk.core.model.UserAccount;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastHelper;
import com.c3733.sdk.utils.ToastUtil;

final class PhoneRegisterCallback extends ResponseCallback {
    private PhoneRegisterPanel panel;
    private final String phone;
    private final String password;

    PhoneRegisterCallback(PhoneRegisterPanel panel, String phone, String password) {
        this.panel = panel;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        ToastHelper.dismiss();
        // The account takes its id and token from the response data, and its name and password
        // from the values the panel submitted. An exception while building it or inside
        // onLoginSuccess is logged and reported as a data error.
        if (response.isSuccess()) {
        	try {
        		UserAccount registeredUser = new UserAccount();
                registeredUser.userId = response.optStringData("a");
                registeredUser.userToken = response.optStringData("b");
                registeredUser.gameCode = CommonUtils.getAppName(panel.getContext());
                registeredUser.isBinded = true;
                registeredUser.name = phone;
                registeredUser.password = password;
                panel.loginView.onLoginSuccess(registeredUser);
        	} catch (Exception e) {
        		Logger.error(e);
				ToastUtil.showShortToast("数据异常");
				panel.loginView.shake();
        	}
        } else {
			ToastUtil.showShortToast(response.getMessage());
			panel.loginView.shake();
		}
    }

    @Override
    public final void onError(int code, String message) {
    	// Transport failures are only logged with their code and message; the user sees a generic
    	// failure toast.
    	Log.i("3733", "phone register failure：" + code + "-" + message);
        ToastHelper.dismiss();
        ToastUtil.showShortToast("注册失败");
        panel.loginView.shake();
    }
}
