/*
 * Stand-in for the Ipaynow (WeChat) payment SDK, which cannot be had here: it takes the order
 * string the SDK's server gives and answers as a cashier where the user did not pay. Only a
 * test's own call to answerPaid(true) makes it answer paid. Not the real payment SDK.
 */
package ipaynow;

import android.app.Activity;

public final class IpaynowStandIn {

	private static boolean paid;

	/** For tests only: whether the next payments count as paid. */
	public static void answerPaid(boolean value) {
		paid = value;
	}

	/**
	 * Pays the order described by orderData ("mhtOrderNo=...&mhtOrderAmt=<fen>&...").
	 *
	 * @return true when the user paid; false for an unpaid order or order data without an order
	 *         number and a positive amount
	 */
	public static boolean pay(Activity activity, String orderData) {
		String orderNo = null;
		long amount = 0;
		for (String pair : orderData == null ? new String[0] : orderData.split("&")) {
			if (pair.startsWith("mhtOrderNo=")) {
				orderNo = pair.substring("mhtOrderNo=".length());
			} else if (pair.startsWith("mhtOrderAmt=")) {
				try {
					amount = Long.parseLong(pair.substring("mhtOrderAmt=".length()));
				} catch (NumberFormatException e) {
					return false;
				}
			}
		}
		return activity != null && orderNo != null && !orderNo.isEmpty() && amount > 0 && paid;
	}
}
