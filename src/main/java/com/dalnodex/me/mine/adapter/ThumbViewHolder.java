package com.dalnodex.me.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a thumbnail row's image and label views.
 */
final class ThumbViewHolder {
    ImageView imageView;
    TextView textView;
    final ThumbListAdapter adapter;

    ThumbViewHolder(ThumbListAdapter adapter) {
        this.adapter = adapter;
    }
}
