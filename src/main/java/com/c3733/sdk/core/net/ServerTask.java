/*
 * Pairs a failed ApiRequest with its error, so ServerChecker can either resend it on the newly
 * chosen server or report the original error.
 */
package com.c3733.sdk.core.net;

public class ServerTask {
	final ApiRequest request;
	private final int errorCode;
	private final String errorMessage;
	
	ServerTask(ApiRequest request, int code, String message) {
		this.request = request;
		this.errorCode = code;
		this.errorMessage = message;
	}
	
	public void retry() {
		// Sends a copy whose URL is moved onto the current server; the stored request keeps its
		// old URL.
		ApiRequest request = new ApiRequest(this.request);
		request.setUrl(ServerManager.applyCurrentServer(this.request.url));
		request.checkNetworkAndStart();
	}
	//回调请求失败
	public void fail() {
		// Posts the original code and message through the request's CallbackHandler.
		this.request.callback.postError(errorCode, errorMessage);
	}
}
