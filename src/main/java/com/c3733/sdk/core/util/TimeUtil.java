/*
 * Builds a year-to-minute timestamp formatter, new on each call, so threads never share one.
 */
package com.c3733.sdk.core.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** 请求签名用的时间格式 */
public final class TimeUtil {

	/** 按当前时区取一个新的格式 */
	public static SimpleDateFormat newFormat() {
		return new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
	}
}
