package com.c3733.sdk.core.util;

import android.content.Context;

import com.c3733.sdk.core.widget.ToastView;

/**
 * @ClassName: ToastHelper
 * @Description: 弹出框
 */
public final class ToastHelper {

	private static ToastView toast;

	public static void dismiss() {

		if (toast != null && toast.isShown()) {
			toast.hide();
		}
		toast = null;
	}

	public static void show(Context context) {

		if (toast == null || !toast.isShowing()) {
			toast = new ToastView(context);
			toast.show();
		}
	}

	public static void showText(Context context, String message) {

		if (toast != null && toast.isShowing()) {
			toast.setText(message);
		} else {
			toast = new ToastView(context);
			toast.setText(message);
			toast.show();
		}
	}
}
