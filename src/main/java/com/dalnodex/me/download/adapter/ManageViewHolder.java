/*
 * Holds one management row's title, size text and delete icon, found when the row is inflated and
 * reused through the view tag.
 */
package com.dalnodex.me.download.adapter;

import android.widget.ImageView;

import com.dalnodex.me.ui.MyTextView;

final class ManageViewHolder {

    final ManageAdapter adapter;
    // the track title
    MyTextView titleText;
    MyTextView sizeText;
    // the delete icon
    ImageView actionIcon;

    ManageViewHolder(ManageAdapter adapter) {
        this.adapter = adapter;
    }
    
}
