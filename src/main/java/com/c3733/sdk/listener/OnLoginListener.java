/*
 * Callback told of a successful login, with its LoginCallback, or of a cancelled one.
 */
package com.c3733.sdk.listener;

public interface OnLoginListener {

	public void loginSuccess(LoginCallback callback);

	public void loginCancel();
}
