/*
 * Runnable that wraps raw response text in an ApiResponse and passes it to the handler's callback
 * onSuccess.
 */
package com.c3733.sdk.core.net;

final class TextResultTask implements Runnable {
	private CallbackHandler handler;
	private final String text;
	
	TextResultTask(CallbackHandler handler, String text) {
		this.handler = handler;
		this.text = text;
	}
	
	@Override
	public final void run() {
		this.handler.callback.onSuccess(new ApiResponse(this.text));
	}
}
