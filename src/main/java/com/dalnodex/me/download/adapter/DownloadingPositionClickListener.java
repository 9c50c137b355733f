/*
 * Sends message 6 with the row position in arg1 to DownloadingAdapter's handler.
 * DownloadingFragmentHandler turns it into showDeleteDialog for that position, and
 * DeleteTaskConfirmListener then resolves which task sits there.
 */
package com.dalnodex.me.download.adapter;

import android.os.Message;
import android.view.View;

final class DownloadingPositionClickListener implements View.OnClickListener {

    final DownloadingAdapter adapter;
    final int position;

    DownloadingPositionClickListener(DownloadingAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // message 6 carries the clicked position
        Message m = adapter.handler.obtainMessage(6, position, 0);
        adapter.handler.sendMessage(m);
    }
}
