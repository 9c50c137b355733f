/*
 * Sends message 5 with the DownloadTask itself as obj. The handler can then start that exact task
 * through ThemeManager.startTask even if list positions have changed since the row was bound.
 */
package com.dalnodex.me.download.adapter;

import android.os.Message;
import android.view.View;

import com.dalnodex.me.util.DownloadTask;

final class DownloadingTaskClickListener implements View.OnClickListener {

    final DownloadingAdapter adapter;
    final DownloadTask task;

    DownloadingTaskClickListener(DownloadingAdapter adapter, DownloadTask task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public final void onClick(View v) {
        // message 5 carries the clicked task
        Message m = adapter.handler.obtainMessage(5, task);
        adapter.handler.sendMessage(m);
    }
}
