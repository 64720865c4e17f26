/*
 * Base callback with empty onSuccess and onError, so subclasses override only what they need.
 */
package com.c3733.sdk.core.net;

public abstract class ResponseCallback {
	
	public void onSuccess(ApiResponse response) {
		
	}
	
	public void onError(int code, String  messages) {
		
	}
}
