/*
 * Sets DownloadingFragment's progressEnabled flag from the list's scroll state. The flag is true
 * only while the list is idle and false during any other scroll state. onScroll is left empty
 * because only state changes matter.
 */
package com.dalnodex.me.download;

import android.widget.AbsListView;

final class DownloadingFragmentScrollListener implements AbsListView.OnScrollListener {

    final DownloadingFragment fragment;

    DownloadingFragmentScrollListener(DownloadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            fragment.progressEnabled = true;
        } else {
            fragment.progressEnabled = false;
        }
    }

}
