/*
 * Callback for the result of SDK initialization, with a message when it fails.
 */
package com.c3733.sdk.listener;

public interface OnInitListener {

	public void initSuccess();

	public void initFailure(String message);
}
