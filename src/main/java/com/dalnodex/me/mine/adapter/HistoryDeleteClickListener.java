package com.dalnodex.me.mine.adapter;

import android.os.Message;
import android.view.View;

/**
 * Click handler for a history row's delete icon; it forwards the position to the adapter's handler.
 */
final class HistoryDeleteClickListener implements android.view.View.OnClickListener {
    final LoginHistoryAdapter adapter;
    final int position;

    HistoryDeleteClickListener(LoginHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Message code 4 carries the position in arg1.
        Message msg = adapter.handler.obtainMessage(4, position, 0);
        // Sent through the handler, so the delete runs when that handler's Looper takes the
        // message, not inside the click.
        adapter.handler.sendMessage(msg);
    }
}
