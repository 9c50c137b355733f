/*
 * Holds a message row's text, time, status tag and divider views, cached as the row's tag.
 */
package com.dalnodex.me.mine.adapter;

import android.view.View;

import com.dalnodex.me.ui.MyTextView;
import com.dalnodex.me.ui.MyView;

final class MessageChildHolder {
    MyTextView nameView;
    MyTextView timeView;
    View selectView;
    MyView lineView;
    
    final MessageAdapter adapter;
    
    MessageChildHolder(MessageAdapter msgAdapter) {
        this.adapter = msgAdapter;
    }
}
