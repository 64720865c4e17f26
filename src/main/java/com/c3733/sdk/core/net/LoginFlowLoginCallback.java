/*
 * Handles the reply to a login made inside a LoginFlow and sends the outcome to the flow's
 * listener or, failing that, its handler. When the flow's pending request is itself the login URL,
 * the reply goes straight to the handler. Otherwise a successful reply becomes a UserAccount
 * carrying the name and password it was sent with, and is recorded through CoreApi. After that
 * either the listener is told, or the pending request is resent with the new token. A failed or
 * unreadable reply reaches the listener or the handler with an error.
 */
package com.c3733.sdk.core.net;

import com.sdk.core.CoreApi;
import com.sdk.core.CommonUtils;
import com.c3733.sdk.core.model.UserAccount;
import com.c3733.sdk.core.util.Logger;

import org.json.JSONException;

final class LoginFlowLoginCallback extends ResponseCallback {

    private LoginFlow flow;
    private final UserAccount account;

    LoginFlowLoginCallback(LoginFlow loginFlow, UserAccount userAccount) {
        this.flow = loginFlow;
        this.account = userAccount;
    }

    @Override
    public final void onError(int code, String data) {
        // In every error path the listener is preferred; the handler hears the error only when no
        // listener is set.
        if (flow.listener != null) {
            flow.listener.onFailure();
        } else if (flow.handler != null) {
            flow.handler.postError(code, data);
        }
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (flow.request != null && ApiResponse.getLoginUrl().equals(flow.request.getUrl())) {
            if (flow.handler != null) {
                flow.handler.postSuccess(response);
            }

        } else if (response.isSuccess()) {
            try {
                UserAccount userAccount = new UserAccount(response);
                userAccount.name = this.account.name;
                userAccount.password = this.account.password;
                CoreApi.loginSuccess(userAccount);
                if (flow.listener != null) {
                    flow.listener.onSuccess();
                } else if (flow.request != null) {
                    // Resends the request that needed a login, with the fresh user token added to
                    // its parameters by putZField.
                    flow.request.setParams(CommonUtils.putZField(flow.request.getParams(), userAccount.userToken));
                    flow.request.start();
                }

            } catch (JSONException e) {
                Logger.log(e);
                if (flow.listener != null) {
                    flow.listener.onFailure();
                } else if (flow.handler != null) {
                    // The code -1 marks errors found on the client, as opposed to codes passed
                    // through from onError.
                    flow.handler.postError(-1, "数据异常");
                }
            }

        } else if (flow.listener != null) {
            flow.listener.onFailure();
        } else if (flow.handler != null) {
            flow.handler.postError(-1, "请求失败");
        }
    }
}
