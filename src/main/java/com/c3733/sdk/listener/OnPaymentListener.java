/*
 * Callback through which CoreApi reports a payment's success, error or cancellation.
 */
package com.c3733.sdk.listener;

public interface OnPaymentListener {

	public void paySuccess(String message);

	public void payError(String message);

	public void payCancel();
}
