/*
 * Runnable that, on the main looper, passes an error code and message to the handler's callback.
 */
package com.c3733.sdk.core.net;

final class FailureTask implements Runnable {
	private CallbackHandler handler;
	private final int code;
	private final String message;

	FailureTask(CallbackHandler handler, int code, String message) {
		this.handler = handler;
		this.code = code;
		this.message = message;
	}

	@Override
	public final void run() {
		// The callback is read when the task runs, not when it was posted.
		this.handler.callback.onError(code, message);
	}
}
