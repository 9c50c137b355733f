/*
 * Handles a click on a row's btn view by sending message 2 to the adapter's handler, with the row
 * position fixed at bind time as arg1.
 */
package com.dalnodex.me.mine.adapter;

import android.os.Message;
import android.view.View;

final class ItemDeleteClickListener implements android.view.View.OnClickListener {
    final ItemListAdapter adapter;
    final int position;

    ItemDeleteClickListener(ItemListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public final void onClick(View view) {
        Message msg = adapter.handler.obtainMessage(2, position, 0);
        adapter.handler.sendMessage(msg);
    }
}
