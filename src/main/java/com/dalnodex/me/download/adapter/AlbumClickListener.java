/*
 * When an album's click area is tapped, posts message 2 with the album's row position in arg1 to
 * DownloadedAdapter's handler. The position is fixed when the row is bound.
 */
package com.dalnodex.me.download.adapter;

import android.os.Message;
import android.view.View;

final class AlbumClickListener implements View.OnClickListener {

    final DownloadedAdapter adapter;
    final int position;

    AlbumClickListener(DownloadedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // message 2: an album was selected
        Message m = adapter.handler.obtainMessage(2, position, 0);
        adapter.handler.sendMessage(m);
    }

}
