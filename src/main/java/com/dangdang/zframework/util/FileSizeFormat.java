/*
 * Turns a byte count into text with two decimals and a B, KB, MB or GB suffix by dividing by 1024
 * until the value is at most 1024.
 */
package com.dangdang.zframework.util;

import java.io.File;
import java.text.DecimalFormat;

public final class FileSizeFormat {

	private static final char separator = File.separatorChar;

	public static String formatSize(double length) {
		DecimalFormat df = new DecimalFormat("0.00");
		int i = 0;

		String size = "";

		// Strict greater-than keeps exactly 1024 as "1024.00B", while 1536 divides once to
		// "1.50KB"; four or more divisions fall to the default case and return an empty string.
		while (length > 1024) {
			length = length / 1024;
			i++;
		}
		switch (i) {
		case 0:
			size = df.format(length) + "B";
			break;
		case 1:
			size = df.format(length) + "KB";
			break;
		case 2:
			size = df.format(length) + "MB";
			break;
		case 3:
			size = df.format(length) + "GB";
			break;
		default:
			break;
		}
		return size;
	}
}
