// Stand-in for the QQ SDK's QQShare, under the name the code calls: a machine without QQ, so every share fails.
package com.tencent.connect.c;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.b_2;
import com.tencent.tauth.d;

public class a_2 {

    public a_2(Context context, String token) {
    }

    /** shareToQQ: there is no QQ to take the share. */
    public void a(Activity activity, Bundle params, b_2 listener) {
        listener.a(new d());
    }
}
