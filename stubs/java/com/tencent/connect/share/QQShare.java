// Stand-in for the QQ SDK's QQShare: a machine without QQ, so every share fails.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQShare {

    public QQShare(Context context, String token) {
    }

    /** There is no QQ to take the share. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError());
    }
}
