/*
 * Dispatches messages to DownloadingFragment on the handler's thread. Clicks forwarded by
 * DownloadingAdapter's listeners arrive as what 5 and 6. Status messages 10, 12, 13 and 17 are
 * handed whole to the matching fragment method. The fragment is held weakly, so pending messages
 * do not keep it alive after it is gone, and any exception is logged under its tag.
 */
package com.dalnodex.me.download;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.util.DownloadTask;
import com.dalnodex.me.util.ThemeManager;

import java.lang.ref.WeakReference;

final class DownloadingFragmentHandler extends Handler {

    private final WeakReference<DownloadingFragment> fragmentRef;

    DownloadingFragmentHandler(DownloadingFragment fragment) {
        this.fragmentRef = new WeakReference<DownloadingFragment>(fragment);
    }

    public final void handleMessage(Message msg) {
        DownloadingFragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }
        super.handleMessage(msg);
        try {
            switch (msg.what) {
                case 5:
                    // sent by DownloadingAdapter when a task's action icon is clicked
                    ThemeManager.getInstance(fragment.getActivity()).startTask((DownloadTask) msg.obj);
                    break;
                case 6:
                    // sent by DownloadingAdapter when a task's action area is clicked
                    fragment.showDeleteDialog(msg.arg1);
                    break;
                case 10:
                    fragment.updateProgress(msg);
                    break;
                case 12:
                    fragment.showFailed(msg);
                    break;
                case 13:
                    fragment.showPaused(msg);
                    break;
                case 17:
                    fragment.updateFileSize(msg);
                    break;
            }
        } catch (Exception e) {
            Logger.d(fragment.logTag, e.toString());
        }
    }

}
