/*
 * Callback for the status update and upload requests from SinaShareHandle. It moves results onto
 * the Activity's UI thread, using ShareCompleteRunnable on success and a ResultDispatchTask on
 * failure.
 */
package com.dangdang.ddsharesdk.sina;

import android.app.Activity;

final class ShareListener implements RequestListener {
    final SinaShareHandle handle;

    ShareListener(SinaShareHandle handle) {
        this.handle = handle;
    }

    @Override
    public final void onError(WeiboException e) {
        ((Activity) handle.context).runOnUiThread(new ResultDispatchTask(ShareListener.this, e));
    }

    @Override
    public final void onComplete(String response) {
        ((Activity) handle.context).runOnUiThread(new ShareCompleteRunnable(ShareListener.this, response));
    }
}
