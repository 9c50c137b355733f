// Stand-in for the QQ SDK's QQAuth: holds the app id.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {

    private final String appId;

    private QQAuth(String appId) {
        this.appId = appId;
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth(appId);
    }

    /** The token of a machine without QQ holds only the app id. */
    public String getQQToken() {
        return appId;
    }
}
