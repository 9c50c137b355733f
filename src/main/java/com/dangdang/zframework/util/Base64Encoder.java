package com.dangdang.zframework.util;

import android.util.Base64;

/** Base64 encoding without line breaks. */
public final class Base64Encoder {

	public static char[] encode(byte[] data) {
		// NO_WRAP leaves out the line breaks DEFAULT inserts every 76 characters.
		return Base64.encodeToString(data, Base64.NO_WRAP).toCharArray();
	}
}
