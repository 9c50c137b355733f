/*
 * Every check reads the active NetworkInfo, and a missing service or no active network counts as
 * not connected. isConnected uses the application singleton so callers without a Context can ask,
 * and it returns false before that instance exists.
 */
package com.dangdang.zframework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dangdang.zframework.BaseApplication;

/**
 * Connectivity checks.
 */
public final class NetworkUtil {

	private static NetworkInfo activeNetwork(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context ctx) {
		NetworkInfo info = activeNetwork(ctx);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context ctx) {
		NetworkInfo info = activeNetwork(ctx);
		// A connected mobile network returns false here.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** Whether the app's process has a connected network. */
	public static boolean isConnected() {
		BaseApplication app = BaseApplication.getInstance();
		return app != null && isNetworkAvailable(app);
	}
}
