/*
 * Callback for the profile request from fetchUserInfo. It logs failures and moves both outcomes
 * onto the Activity's UI thread, to UserInfoErrorRunnable or UserInfoCompleteRunnable.
 */
package com.dangdang.ddsharesdk.sina;

import android.app.Activity;
import android.util.Log;

final class UserInfoListener implements RequestListener {
    final SinaShareHandle handle;

    UserInfoListener(SinaShareHandle handle) {
        this.handle = handle;
    }

    @Override
    public final void onError(WeiboException e) {
        Log.d(handle.tag, "GetUsrInfoListener onError");
        ((Activity) handle.context).runOnUiThread(new UserInfoErrorRunnable(this, e));
    }

    @Override
    public final void onComplete(String response) {
        ((Activity) handle.context).runOnUiThread(new UserInfoCompleteRunnable(this, response));
    }
}
