package com.dangdang.zframework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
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
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public String getChannelId() {
        return "";
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
    }

    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getMacAddr() {
        return "";
    }
}
