/*
 * Keeps one shared LoadingView as a progress popup; show and showText reuse it while it is showing
 * and create a new one otherwise.
 */
package com.c3733.sdk.core.util;

import android.content.Context;

import com.c3733.sdk.core.widget.LoadingView;

/**
 * @ClassName: ToastHelper
 * @Description: 弹出框
 */
public final class ToastHelper {

	private static LoadingView toast;

	public static void dismiss() {

		if (toast != null && toast.isShown()) {
			toast.dismiss();
		}
		// The field is cleared even when the view is not shown, so the next show always builds a
		// fresh view.
		toast = null;
	}

	public static void show(Context context) {

		if (toast == null || !toast.isShowing()) {
			toast = new LoadingView(context);
			toast.show();
		}
	}

	public static void showText(Context context, String message) {

		if (toast != null && toast.isShowing()) {
			// While the view is visible only the message changes, and the context passed in is
			// ignored.
			toast.setMessage(message);
		} else {
			toast = new LoadingView(context);
			toast.setMessage(message);
			toast.show();
		}
	}
}
