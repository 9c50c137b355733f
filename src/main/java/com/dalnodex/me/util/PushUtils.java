/*
 * Static helpers for push setup. One reads a string from the application's manifest meta-data,
 * which onBind uses for the api_key. The other saves whether push binding succeeded in the default
 * SharedPreferences.
 */
package com.dalnodex.me.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

public final class PushUtils {

	public static String defaultValue = "";

    /**
     * 获取Manifest中的内容
     */
    public static String getMetaDataValue(Context context, String metaKey) {
        Bundle metaData = null;
        String apiKey = null;
        // Returns null when the context or key is null, the package can't be found, the
        // application has no meta-data or the key is missing. A non-string value under the key
        // also yields null from Bundle.getString.
        if (null == context || null == metaKey) {
            return apiKey;
        }
        
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
       
        return apiKey;
    }
    
    /**
     * 保存当前绑定状态
     * 
     * @param bound
     *            是否绑定
     */
    public static void saveBindFlag(Context context, boolean bound) {
        // Stored as "ok" or "not" under bind_flag. commit writes synchronously, and its boolean
        // result is not checked.
        String bindFlag = bound ? "ok" : "not"; 
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("bind_flag", bindFlag);
        editor.commit();
    }
}
