package com.c3733.sdk.core.net;

final class CookieResultTask implements Runnable {
	private CallbackHandler handler;
	private final String text;
	
	CookieResultTask(CallbackHandler handler, String cookie) {
		this.handler = handler;
		this.text = cookie;
	}
	
	/**
	 * Reads the handler's callback and the cookie but takes no action with them.
	 */
	@Override
	public final void run() {
		// the cookie is read but not processed here
		ResponseCallback callBack = this.handler.callback;

		String cookie = this.text;
	}
}
