/*
 * Decodes Base64 bytes with Android's DEFAULT flags.
 */
package com.dangdang.zframework.util;

import android.util.Base64;

/** Base64 decoding. */
public final class CodecUtil {

	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
