// Stand-in for the QQ SDK's Tencent: a machine without QQ, so every share fails.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** There is no QQ to take the share. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError());
    }
}
