/*
 * Public holder for a logged-in user's id and token, passed to OnLoginListener.loginSuccess.
 */
package com.c3733.sdk.listener;

/** 登录结果 */
public class LoginCallback {
	/** 用户id */
	public String mem_id;
	public String user_token;
}
