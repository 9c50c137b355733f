/*
 * Caches the views of one downloading row. DownloadingAdapter finds them once at inflation and
 * keeps them in the row's tag, so later binds skip the findViewById lookups.
 */
package com.dalnodex.me.download.adapter;

import android.view.View;
import android.widget.ProgressBar;

import com.dalnodex.me.ui.MyImageView;
import com.dalnodex.me.ui.MyTextView;

final class DownloadingViewHolder {
    final DownloadingAdapter adapter;
    MyTextView title;
    MyTextView sizeText;
    MyTextView percentText;
    ProgressBar progressBar;
    View actionArea;
    MyImageView actionIcon;
    MyTextView statusText;
    View progressContainer;

    DownloadingViewHolder(DownloadingAdapter adapter) {
        this.adapter = adapter;
    }
}
