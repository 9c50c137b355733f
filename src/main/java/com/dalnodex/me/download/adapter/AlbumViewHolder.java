package com.dalnodex.me.download.adapter;

import android.view.View;

import com.dalnodex.me.ui.MyImageView;
import com.dalnodex.me.ui.MyTextView;

/**
 * Caches an album row's child views so that recycled rows skip findViewById.
 */
final class AlbumViewHolder {

    final DownloadedAdapter adapter;
    // the cover image
    MyImageView cover;
    // the album title
    MyTextView title;
    // the latest update text
    MyTextView latestText;
    // the album author
    MyTextView author;
    // the album description
    MyTextView description;
    /**
     * The clickable region of the row. Clicks here are forwarded as message 2.
     */
    View clickArea;

    AlbumViewHolder(DownloadedAdapter adapter) {
        this.adapter = adapter;
    }
}
