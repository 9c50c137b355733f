/*
 * Handles messages from ManageAdapter for DownloadedManageActivity on the thread whose Looper the
 * handler was created on. The activity is held weakly, so a queued message that arrives after the
 * activity is gone is dropped and does not keep it alive.
 */
package com.dalnodex.me.download;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class DownloadedManageHandler extends Handler {

    private final WeakReference<DownloadedManageActivity> activityRef;

    DownloadedManageHandler(DownloadedManageActivity activity) {
        this.activityRef = new WeakReference<DownloadedManageActivity>(activity);
    }

    public final void handleMessage(Message msg) {
        DownloadedManageActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        super.handleMessage(msg);
        try {
            // Messages with any other what value are ignored.
            switch (msg.what) {
                case 3:
                    // sent by ManageAdapter when a track's action icon is clicked
                    activity.showDeleteDialog(msg.arg1);
                    break;
            }
        } catch (Exception e) {
            // Errors are logged under the activity's tag and swallowed.
            Logger.d(activity.logTag, e.toString());
        }
    }

}
