/*
 * Runnable that hands a parsed ApiResponse to the handler's callback onSuccess on the main looper.
 */
package com.c3733.sdk.core.net;

final class JsonResultTask implements Runnable {
	private CallbackHandler handler;
	private final ApiResponse response;
	
	JsonResultTask(CallbackHandler handler, ApiResponse response) {
		this.handler = handler;
		this.response = response;
	}
	
	@Override
	public final void run() {
		// The callback is read when the task runs, not when it was posted.
		this.handler.callback.onSuccess(this.response);
	}
}
