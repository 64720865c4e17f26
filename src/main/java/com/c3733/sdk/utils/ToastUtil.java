/*
 * Shows a short toast with the context held by GameSDK.defaultSDK, so callers need no context of
 * their own.
 */
package com.c3733.sdk.utils;

import android.widget.Toast;

import com.c3733.sdk.GameSDK;

public final class ToastUtil {

	public static void showShortToast(String message) {
		Toast.makeText(GameSDK.defaultSDK().getContext(), message, Toast.LENGTH_SHORT).show();
	}
}
