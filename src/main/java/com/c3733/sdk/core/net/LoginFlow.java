package com.c3733.sdk.core.net;

public final class LoginFlow {
	ResultCallback listener;
	ApiRequest request;
	CallbackHandler handler;
	
	public LoginFlow(ApiRequest request, CallbackHandler handler) {
		// Keeps a copy so the original request can be replayed after init.
		this.request = new ApiRequest(request);
		this.handler = handler;
	}
	
	public final LoginFlow setListener(ResultCallback listener) {
		this.listener = listener;
		return this;
	}
	
	public final void start() {
		// Init runs first; LoginFlowInitCallback then logs in with the stored user or replays the
		// request.
		RequestApi.requestInit(new LoginFlowInitCallback(this));
	}
}
