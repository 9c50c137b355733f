// Stand-in for the QQ SDK's Tencent, under the name the code calls: a machine without QQ, so every share fails.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class c {

    private c() {
    }

    /** createInstance */
    public static c a(String appId, Context context) {
        return new c();
    }

    /** shareToQzone: there is no QQ to take the share. */
    public void a(Activity activity, Bundle params, b_2 listener) {
        listener.a(new d());
    }
}
