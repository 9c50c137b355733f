package com.dangdang.zframework.util;

import java.security.MessageDigest;

/** File names made from urls or keys: the hex MD5 of the text. */
public final class FileNameUtil {

	public static String getFileName(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Two lowercase hex digits per byte, so the name is always 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// The fallback may be negative. A null url still throws here.
			return String.valueOf(url.hashCode());
		}
	}
}
