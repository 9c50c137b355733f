// Stand-in for the analytics agent (MobclickAgent) under the name the code calls: records and sends nothing.
package com.b.a;

import android.content.Context;

public final class g {

    private g() {
    }

    /** onResume */
    public static void a(Context context) {
    }

    /** onPause */
    public static void b(Context context) {
    }

    /** onPageStart */
    public static void a(String pageName) {
    }

    /** onPageEnd */
    public static void b(String pageName) {
    }
}
