/*
 * Static logging under one fixed tag, where warn and error always write whatever enabled says.
 * Every tag-and-message overload joins its arguments as "tag: message", and throwables are turned
 * into stack-trace text before they are logged.
 */
package com.c3733.sdk.core.util;

import android.util.Log;

/** 日志，log和debug只在enabled时输出 */
public final class Logger {

	private static final String TAG = "SdkCore";

	/**
	 * Public and mutable, so any code can switch info and debug output at runtime; off by default.
	 */
	public static boolean enabled = false;

	public static void log(String message) {
		if (enabled) {
			Log.i(TAG, message);
		}
	}

	public static void log(String tag, String message) {
		log(tag + ": " + message);
	}

	public static void log(Throwable e) {
		log(Log.getStackTraceString(e));
	}

	public static void debug(String message) {
		if (enabled) {
			Log.d(TAG, message);
		}
	}

	public static void debug(String tag, String message) {
		debug(tag + ": " + message);
	}

	public static void warn(String message) {
		Log.w(TAG, message);
	}

	public static void warn(String tag, String message) {
		warn(tag + ": " + message);
	}

	public static void error(Throwable e) {
		Log.e(TAG, Log.getStackTraceString(e));
	}

	public static void error(String tag, String message) {
		Log.e(TAG, tag + ": " + message);
	}
}
