/*
 * Holds a day header row's title view, cached as the row's tag.
 */
package com.dalnodex.me.mine.adapter;

import com.dalnodex.me.ui.MyTextView;

final class MessageGroupHolder {
    MyTextView titleView;
    final MessageAdapter adapter;
    
    MessageGroupHolder(MessageAdapter adapter) {
        this.adapter = adapter;
    }
}
