// Stand-in for Baidu push's PushManager: a machine without the push service, so binding never starts.
package com.baidu.android.pushservice;

import android.content.Context;

public final class PushManager {

    private PushManager() {
    }

    /** loginType 0: apiKey is the app's push api key. No push service is here to bind to. */
    public static void startWork(Context context, int loginType, String apiKey) {
    }

    public static void stopWork(Context context) {
    }
}
