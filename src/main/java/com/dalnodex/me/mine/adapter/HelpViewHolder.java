/*
 * Caches a help row's text view, stored as the row's tag.
 */
package com.dalnodex.me.mine.adapter;

import com.dalnodex.me.ui.MyTextView;

final class HelpViewHolder {
    MyTextView textView;
    final HelpAdapter adapter;
    
    HelpViewHolder(HelpAdapter adapter) {
        this.adapter = adapter;
    }
}
