package com.dalnodex.me.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a login history row's icon and name views.
 */
final class LoginHistoryViewHolder {
    /**
     * Filled in after construction by the adapter that creates this holder.
     */
    ImageView imageView;
    TextView textView;
    /**
     * Fixed in the constructor to the adapter that created this holder.
     */
    final LoginHistoryAdapter adapter;

    LoginHistoryViewHolder(LoginHistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
