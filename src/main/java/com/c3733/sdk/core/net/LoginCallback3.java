package com.c3733.sdk.core.net;

import com.sdk.core.CoreApi;
import com.sdk.core.CommonUtils;
import com.c3733.sdk.core.model.UserAccount;
import com.c3733.sdk.core.util.Logger;

import org.json.JSONException;

final class LoginCallback3 extends ResponseCallback {

    private LoginFlow session;
    private final UserAccount account;

    LoginCallback3(LoginFlow loginFlow, UserAccount userAccount) {
        this.session = loginFlow;
        this.account = userAccount;
    }

    @Override
    public final void onError(int code, String data) {
        if (session.resultCallback != null) {
            session.resultCallback.onFailure();
        } else if (session.responseCallback != null) {
            session.responseCallback.onError(code, data);
        }
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (session.request != null && session.request.getUrl().equals(ApiResponse.getLoginUrl())) {
            if (session.responseCallback != null) {
                session.responseCallback.onSuccess(response);
            }

        } else if (response.isSuccess()) {
            try {
                UserAccount userAccount = new UserAccount(response);
                userAccount.name = this.account.name;
                userAccount.password = this.account.password;
                CoreApi.loginSuccess(userAccount);
                if (session.resultCallback != null) {
                    session.resultCallback.onSuccess();
                } else if (session.request != null) {
                    session.request.setParams(CommonUtils.putZField(session.request.getParams(), userAccount.bindCode));
                    session.request.start();
                }

            } catch (JSONException e) {
                Logger.log(e);
                if (session.resultCallback != null) {
                    session.resultCallback.onFailure();
                } else if (session.responseCallback != null) {
                    session.responseCallback.onError(-1, "数据异常");
                }
            }

        } else if (session.resultCallback != null) {
            session.resultCallback.onFailure();
        } else if (session.responseCallback != null) {
            session.responseCallback.onError(-1, "请求失败");
        }
    }
}
