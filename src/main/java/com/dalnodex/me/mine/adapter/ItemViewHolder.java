/*
 * Holds one downloaded_item row's views, found once at inflate and stored as the row's tag so
 * later binds skip findViewById.
 */
package com.dalnodex.me.mine.adapter;

import android.view.View;
import android.widget.TextView;

import com.dalnodex.me.ui.MyImageView;

final class ItemViewHolder {
    MyImageView coverView;
    TextView titleView;
    TextView timeView;
    TextView authorView;
    TextView dateView;
    View actionView;
    
    final ItemListAdapter adapter;

    ItemViewHolder(ItemListAdapter adapter) {
        this.adapter = adapter;
    }
}
