/*
 * Builds one URL query-string fragment of client, device and build details, caches it in static
 * state, and lets later calls swap only its channelType and token values. init must run before
 * getPublicParams returns anything but an empty string. The fragment is built once per process,
 * using a permanent id kept in shared preferences across runs, and every part except deviceType,
 * platformSource, channelType and token is URL-encoded.
 */
package com.dangdang.zframework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.dangdang.zframework.log.Logger;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class PublicParams {

	/**
	 * Cached fragment; later edits depend on "&channelType=" sitting just before "&token=" and on
	 * the token being the last parameter.
	 */
	private static String publicParams;

	public static AppInfo appInfo;

	private static String deviceType;

	/**
	 * Last channelType and token applied, so an unchanged value skips the string rewrite.
	 */
	private static HashMap<String, String> lastValues = new HashMap<String, String>();

	public static synchronized String getPublicParams() {
		if (publicParams != null) {
			return publicParams;
		}
		return "";
	}

	/**
	 * Returns an empty string if encoding fails, leaving that parameter blank.
	 */
	private static String encode(String src) {
		String result = "";
		try {
			result = URLEncoder.encode(src, "utf-8");
		} catch (Exception ex) {
			Logger.error(PublicParams.class.getName(), ex.toString());
		}
		return result;
	}

	public static synchronized void init(Context ctx, HashMap<String, String> extraParams) {
		// The full build happens only while nothing is cached; on that call extraParams must be
		// non-null because it is read before the later null check.
		if (TextUtils.isEmpty(publicParams)) {
			appInfo = new AppInfo(ctx);
			if (extraParams.containsKey("YC_Android")) {
				deviceType = extraParams.get("YC_Android");
			} else {
				deviceType = "YC_Android";
			}
			String clientVersionNo = encode(appInfo.getVersionName());
			String serverVersionNo = encode(appInfo.getServerVersionNo());
			String channelId = encode(appInfo.getChannelId());
			SharedPreferences prefs = new AppInfo(ctx.getApplicationContext()).getPreferences();
			// The current four-digit year is both a marker and the lookup default: a stored value
			// equal to it counts as "nothing saved yet".
			String permanentId = new SimpleDateFormat("yyyy", Locale.US).format(new Date());
			Logger.debug("getPermanentId", "getPermanentId.year=" + permanentId);
			if (permanentId.equals(prefs.getString("init_permanentId", permanentId)) == true) {
				// 尚未保存permanentId，生成新的uuid并保存
				permanentId = new SimpleDateFormat("yyyyMMddhhmmssSSS", Locale.US).format(new Date()) + RandomNumber.nextRandom()
						+ RandomNumber.nextRandom() + RandomNumber.nextRandom();
				Logger.info("LogM", "permanentId=:" + permanentId);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("init_permanentId", permanentId);
				// commit writes synchronously, so the id is on disk before the fragment uses it.
				editor.commit();
			} else {
				// 如果是旧的uuid，直接用
				permanentId = prefs.getString("init_permanentId", permanentId);
			}
			permanentId = encode(permanentId);
			String deviceSerialNo = encode(appInfo.getDeviceId());
			String macAddr = encode(appInfo.getMacAddr());
			ScreenInfo screeninfo = ScreenInfo.getInstance(ctx);

			// For a 1080 by 1920 screen this is "1080*1920", which encoding leaves unchanged since
			// URLEncoder keeps '*'.
			String resolution = screeninfo.getWidth() + "*" + screeninfo.getHeight();
			resolution = encode(resolution);
			String clientOs = encode(Build.VERSION.RELEASE);
			String DDXS_P = "DDXS-P";
			if (extraParams.containsKey("DDXS-P")) {
				DDXS_P = extraParams.get("DDXS-P");
			}
			// channelType starts empty and token is appended last with no value, which the update
			// step below relies on.
			publicParams = "&returnType=json" + "&deviceType=" + deviceType + "&channelId=" + channelId + "&clientVersionNo=" + clientVersionNo
					+ "&serverVersionNo=" + serverVersionNo + "&permanentId=" + permanentId + "&deviceSerialNo=" + deviceSerialNo + "&macAddr=" + macAddr
					+ "&resolution=" + resolution + "&clientOs=" + clientOs + "&platformSource=" + DDXS_P + "&channelType=" + "" + "&token=";
		}
		// Everything from here runs on every call, including after the first build.
		Logger.debug("DangDangParams", " old publicParams = " + publicParams);

		/* 更新参数中的channelType和token */
		if (extraParams != null) {
			String channelType = "";
			if (extraParams.containsKey("channelType")) {
				channelType = extraParams.get("channelType");
				if (!channelType.equals(lastValues.get("channelType"))) {
					lastValues.put("channelType", channelType);
					// With "...&channelType=&token=abc" and channelType "x", the slice
					// "&channelType=" becomes "&channelType=x", leaving the token intact.
					String oldString = publicParams.substring(publicParams.indexOf("&channelType="), publicParams.indexOf("&token="));
					String newString = "&channelType=" + channelType;
					publicParams = publicParams.replace(oldString, newString);
				}
			}
			if (extraParams.containsKey("token")) {
				String token = extraParams.get("token");
				if (!token.equals(lastValues.get("token"))) {
					lastValues.put("token", token);
					// Cuts at "&token=" and re-appends, which only works because the token stays
					// the final parameter.
					publicParams = publicParams.substring(0, publicParams.indexOf("&token="));
					publicParams = publicParams + "&token=" + token;
				}
			}
			Logger.debug("DangDangParams", "new publicParam = " + publicParams);
		}
	}
}
