/*
 * Runnable posted by CallbackHandler.postCookieSuccess that, on the main thread, cuts a cookie
 * string down to its session value and stores it as CoreApi.sdkParam.token.
 */
package com.c3733.sdk.core.net;

import android.text.TextUtils;
import android.util.Log;

import com.sdk.core.CoreApi;

final class CookieSuccessTask implements Runnable {
	private CallbackHandler handler;
	private final String text;
	
	CookieSuccessTask(CallbackHandler handler, String cookie) {
		this.handler = handler;
		this.text = cookie;
	}
	
	
	@Override
	public final void run() {
		String cookie = this.text;
		
		String resultStr = "";
		// Null or empty input only logs, and the stored token keeps its old value.
		if (TextUtils.isEmpty(cookie)) {
			resultStr = "get cookie failure!";
			Log.e("SdkCore", resultStr);
		}else{
			//截取字符串
			if (cookie.contains("HUOSHUID=")){
				// Keeps the text before the first semicolon, or the whole cookie when it has none.
				cookie = cookie.split(";")[0].replace("HUOSHUID=", "");
			}else{
				// For example "PHPSESSID=abc; path=/" becomes "abc".
				cookie = cookie.split(";")[0].replace("PHPSESSID=", "");
			}
			
			resultStr = "get cookie success";
			
			Log.e("SdkCore", resultStr);
			
			CoreApi.sdkParam.token = cookie;
			
		}
	}
}
