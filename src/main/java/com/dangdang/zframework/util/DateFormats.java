/*
 * Formats epoch-millisecond timestamps with a caller-supplied pattern, either in the device's
 * default zone and locale or in a named zone with US locale symbols; any failure prints the error
 * and yields an empty string.
 */
package com.dangdang.zframework.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateFormats {

	public static String formatTime(long time, String format) {
		String s = "";
		try {
			s = new SimpleDateFormat(format).format(new Date(time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	public static String formatTimeInZone(long time, String format, String zoneId) {
		String s = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
			// An unrecognised zone id gives GMT from TimeZone.getTimeZone rather than throwing, so
			// a bad id shifts the output instead of emptying it.
			sdf.setTimeZone(TimeZone.getTimeZone(zoneId));
			s = sdf.format(new Date(time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

}
