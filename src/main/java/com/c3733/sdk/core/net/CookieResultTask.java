/*
 * Runnable posted by CallbackHandler.postCookie that holds the handler and cookie but does nothing
 * when run.
 */
package com.c3733.sdk.core.net;

final class CookieResultTask implements Runnable {
	private CallbackHandler handler;
	private final String text;
	
	CookieResultTask(CallbackHandler handler, String cookie) {
		this.handler = handler;
		this.text = cookie;
	}
	
	/**
	 * Takes no action with the cookie.
	 */
	@Override
	public final void run() {
	}
}
