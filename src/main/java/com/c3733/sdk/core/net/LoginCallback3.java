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
        if (session.listener != null) {
            session.listener.onFailure();
        } else if (session.handler != null) {
            session.handler.postError(code, data);
        }
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (session.request != null && ApiResponse.getLoginUrl().equals(session.request.getUrl())) {
            if (session.handler != null) {
                session.handler.postSuccess(response);
            }

        } else if (response.isSuccess()) {
            try {
                UserAccount userAccount = new UserAccount(response);
                userAccount.name = this.account.name;
                userAccount.password = this.account.password;
                CoreApi.loginSuccess(userAccount);
                if (session.listener != null) {
                    session.listener.onSuccess();
                } else if (session.request != null) {
                    session.request.setParams(CommonUtils.putZField(session.request.getParams(), userAccount.bindCode));
                    session.request.start();
                }

            } catch (JSONException e) {
                Logger.log(e);
                if (session.listener != null) {
                    session.listener.onFailure();
                } else if (session.handler != null) {
                    session.handler.postError(-1, "数据异常");
                }
            }

        } else if (session.listener != null) {
            session.listener.onFailure();
        } else if (session.handler != null) {
            session.handler.postError(-1, "请求失败");
        }
    }
}
