/*
 * Continues a LoginFlow once init finishes. With a saved user it logs in again. Otherwise it
 * reports success to the listener or, with no listener, replays the flow's copied request.
 */
package com.c3733.sdk.core.net;

import com.sdk.core.CoreApi;
import com.c3733.sdk.core.model.UserAccount;

final class LoginFlowInitCallback extends ResponseCallback {
	
	private LoginFlow flow;
	
	LoginFlowInitCallback(LoginFlow flow) {
		super();
		this.flow = flow;
	}

	@Override
	public final void onError(int code, String message) {
		// A listener takes precedence; the handler gets the error only when there is no listener.
		if (this.flow.listener != null) {
			this.flow.listener.onFailure();
		} else {
			if (this.flow.handler != null) {
				this.flow.handler.postError(code, message);
			}
		}
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		// No stored user means there is nothing to log in again with.
		UserAccount user = CoreApi.getUserInfo();
		if (user == null) {
			if (this.flow.listener != null) {
				this.flow.listener.onSuccess();
			} else {
				if (this.flow.request != null) {
					this.flow.request.start();
				}
			}
			return;
		}
		// Logs in again with the saved name and password before the flow continues in
		// LoginFlowLoginCallback.
		RequestApi.requestLogin(user.name, user.password,
				new LoginFlowLoginCallback(this.flow, user));
	}

}
