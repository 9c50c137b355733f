package com.dalnodex.me.mine.adapter;

import android.os.Message;
import android.view.View;

/**
 * Click handler for a thumbnail image; it forwards the position to the adapter's handler.
 */
final class ThumbClickListener implements android.view.View.OnClickListener {
    final ThumbListAdapter adapter;
    final int position;

    ThumbClickListener(ThumbListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Message code 4 carries the position in arg1.
        Message msg = adapter.handler.obtainMessage(4, position, 0);
        adapter.handler.sendMessage(msg);
    }
}
