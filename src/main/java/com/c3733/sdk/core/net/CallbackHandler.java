/*
 * Delivers request outcomes to a ResponseCallback on the main thread. Each post method wraps its
 * data in a Runnable task and posts it to the main looper. When the task runs, it reads this
 * handler's callback and calls it. When the callback is null, nothing is posted.
 */
package com.c3733.sdk.core.net;

import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.core.util.Logger;

public final class CallbackHandler extends Handler {
	
	ResponseCallback callback;
	
	public CallbackHandler(ResponseCallback callback) {
		// Bound to the main looper, so the tasks run on the UI thread whichever thread posts them.
		super(Looper.getMainLooper());
		this.callback = callback;
	}
	
	public final synchronized void postError(int code, String message) {
		if (this.callback != null) {
			post(new FailureTask(this, code, message));
		}
	}
	
	public final synchronized void postSuccess(ApiResponse response) {
		Logger.log("request success");
		if (this.callback != null) {
			post(new JsonResultTask(this, response));
		}
	}
	
	public final void postCookie(String cookie){
		if (this.callback != null) {
			post(new CookieResultTask(this, cookie));
		}
	}

	public final void postCookieSuccess(String cookie){
		if (this.callback != null) {
			post(new CookieSuccessTask(this, cookie));
		}
		
	}

	public final synchronized void postText(String text) {
		if (this.callback != null) {
			post(new TextResultTask(this, text));
		}
	}
}
