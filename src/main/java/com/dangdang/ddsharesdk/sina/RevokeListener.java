/*
 * Request callback for the revoke call made by logout. It moves the error and the completion onto
 * the Activity's UI thread, where RevokeErrorRunnable or RevokeCompleteRunnable report to the
 * dispatcher.
 */
package com.dangdang.ddsharesdk.sina;

import android.app.Activity;

final class RevokeListener implements RequestListener {

    final SinaShareHandle handle;

    RevokeListener(SinaShareHandle handle) {
        this.handle = handle;
    }

    @Override
    public final void onError(WeiboException e) {
        ((Activity) handle.context).runOnUiThread(new RevokeErrorRunnable(this, e));
    }

    @Override
    public final void onComplete(String response) {
        ((Activity) handle.context).runOnUiThread(new RevokeCompleteRunnable(this, response));
    }
}
