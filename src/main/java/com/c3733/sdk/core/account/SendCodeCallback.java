/*
 * Handles the reply to the SMS-code request for a PhoneRegisterPanel. A successful reply only
 * shows the server's message. A failed reply or a transport error cancels the panel's countdown,
 * calls its onFinish directly and clears the field, so the next send starts fresh.
 */
package com.c3733.sdk.core.account;

import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.utils.ToastUtil;

final class SendCodeCallback extends ResponseCallback {
    private PhoneRegisterPanel panel;

    SendCodeCallback(PhoneRegisterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (response.isSuccess()) {
            ToastUtil.showShortToast(response.getMessage());
        } else {
            ToastUtil.showShortToast(response.getMessage());
            panel.loginView.shake();
            // Assumes countdown is non-null, because onClick sets it before sending the request.
            panel.countdown.cancel();
            panel.countdown.onFinish();
            panel.countdown = null;
        }
    }

    @Override
    public final void onError(int code, String message) {
        ToastUtil.showShortToast("验证码发送失败");
        panel.countdown.cancel();
        panel.countdown.onFinish();
        panel.countdown = null;
    }
}
