/*
 * Reads and writes single String or int values in a named private SharedPreferences file, opening
 * the file on each call. A missing string reads as null, and a missing int as 0 unless a default
 * is given. Writes use commit, which saves synchronously and blocks the calling thread until the
 * disk write finishes.
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceHelper {

	private static SharedPreferences preferences(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static String readString(Context context, String file, String key) {
		return preferences(context, file).getString(key, null);
	}

	public static int readInt(Context context, String file, String key) {
		return readInt(context, file, key, 0);
	}

	public static int readInt(Context context, String file, String key, int defaultValue) {
		return preferences(context, file).getInt(key, defaultValue);
	}

	public static void write(Context context, String file, String key, String value) {
		preferences(context, file).edit().putString(key, value).commit();
	}

	public static void write(Context context, String file, String key, int value) {
		preferences(context, file).edit().putInt(key, value).commit();
	}
}
