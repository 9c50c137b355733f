/*
 * Gathers the app's version and channel and the device's id and MAC from PackageManager, the
 * manifest meta-data, secure settings and Wi-Fi. Each String getter turns a failure or a null into
 * "" (the channel into "0"), so callers never get null.
 */
package com.dangdang.zframework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * The app's and the device's identity as the public parameters send it.
 */
public class AppInfo {

	private final Context context;

	public AppInfo(Context context) {
		this.context = context;
	}

	private PackageInfo packageInfo() {
		try {
			// Returns null when the lookup fails, and the version getters then return "".
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	public String getVersionName() {
		PackageInfo info = packageInfo();
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public String getServerVersionNo() {
		PackageInfo info = packageInfo();
		// The versionCode as decimal text, for example 42 becomes "42".
		return info == null ? "" : String.valueOf(info.versionCode);
	}

	/**
	 * The UMENG_CHANNEL meta-data of the manifest, read as GuideActivity reads it; 0 when missing.
	 */
	public String getChannelId() {
		int channel = 0;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// A manifest without meta-data makes metaData null; the NullPointerException is caught
			// and the channel stays 0.
			channel = ai.metaData.getInt("UMENG_CHANNEL");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(channel);
	}

	public SharedPreferences getPreferences() {
		// Private preferences file named "app_info".
		return context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
	}

	public String getDeviceId() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * The Wi-Fi connection's MAC address, or "" when there is none.
	 */
	public String getMacAddr() {
		try {
			// Uses the application context to get the Wi-Fi service; if the service is null, the
			// exception is caught and the result is "".
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}
}
