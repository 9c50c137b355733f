// Stand-in for the QQ SDK's QQAuth, under the name the code calls: holds the app id.
package com.tencent.connect.b;

import android.content.Context;

public class r {

    private final String appId;

    private r(String appId) {
        this.appId = appId;
    }

    /** createInstance */
    public static r a(String appId, Context context) {
        return new r(appId);
    }

    /** getQQToken: the token of a machine without QQ holds only the app id. */
    public String a() {
        return appId;
    }
}
