/*
 * Encodes bytes to Base64 text and decodes it back through static calls that keep no state.
 */
package com.c3733.sdk.core.util;

import org.apache.commons.codec.binary.Base64;

/** Base64编解码，交给commons-codec */
public final class Base64Codec {

	public static String encode(byte[] data) {
		return Base64.encodeBase64String(data);
	}

	public static byte[] decode(String text) {
		return Base64.decodeBase64(text);
	}
}
