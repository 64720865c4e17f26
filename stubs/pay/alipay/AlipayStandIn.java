/*
 * Stand-in for the Alipay payment SDK, which cannot be had here: it takes the order string the
 * SDK's server gives and answers as a cashier where the user did not pay. Only a test's own call
 * to answerPaid(true) makes it answer paid. Not the real payment SDK.
 */
package alipay;

import android.app.Activity;

public final class AlipayStandIn {

	private static boolean paid;

	/** For tests only: whether the next payments count as paid. */
	public static void answerPaid(boolean value) {
		paid = value;
	}

	/**
	 * Pays the order described by orderInfo ("out_trade_no=...&total_fee=...").
	 *
	 * @return true when the user paid; false for an unpaid order or an order string without an
	 *         order number and a positive amount
	 */
	public static boolean pay(Activity activity, String orderInfo) {
		String orderNo = field(orderInfo, "out_trade_no");
		String amount = field(orderInfo, "total_fee");
		if (activity == null || orderNo == null || orderNo.isEmpty() || amount == null) {
			return false;
		}
		try {
			return Double.parseDouble(amount) > 0 && paid;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static String field(String orderInfo, String name) {
		if (orderInfo == null) {
			return null;
		}
		for (String pair : orderInfo.split("&")) {
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1);
			}
		}
		return null;
	}
}
