/*
 * Computes MD5-based signatures from request data, a formatted timestamp and a key.
 */
package com.c3733.sdk.core.util;

import com.sdk.core.CommonUtils;

public final class RequestSigner {

	public static int counter = 0;
	
    public static String sign(String data, long timestamp, String key) {

        // The hash input is data, then the formatted time, then a literal 0, then the key; any
        // change to this order or to the time format changes the signature.
        String signStr = data
                + TimeUtil.newFormat().format(timestamp)
                + 0
                + key;
        return CommonUtils.md5(signStr);
    }

    public static String digestWithSuffix(String data, String suffix) {
        return CommonUtils.md5(CommonUtils.md5(data) + suffix);
    }
}
