/*
 * Handles the outcome of fetching the server list again: success re-runs the connection check, and
 * failure falls back to a stored last server before reporting success.
 */
package com.c3733.sdk.core.net;

/** 
  * @ClassName: InitRetryCallback 
  * @Description: 重新获取服务器列表回调  
  */
public class InitRetryCallback {

	InitRetryCallback() {
	}

	public void onSuccess(){
		ServerChecker.connect();
	}
	
	public void onFailure() {
		ServerChecker.resetState(true);
        ServerManager.loadLastServer();
        ServerChecker.notifySuccess();
	}
}
