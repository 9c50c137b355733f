/*
 * Pull-down on ListFragment re-sends the three ranking requests. It closes the refresh indicator
 * after a fixed 1.5 seconds, whether or not the replies have arrived. Pull-up does nothing.
 */
package com.dalnodex.me.store;

import com.dangdang.zframework.view.pulltorefresh.OnRefreshListener;

final class RefreshListener implements OnRefreshListener {
    final ListFragment fragment;

    RefreshListener(ListFragment listFragment) {
        fragment = listFragment;
    }

    @Override
    public final void onPullDownToRefresh() {
        fragment.requestTabs();
        fragment.handler.postDelayed(new RefreshDelayTask(this), 1500L);
    }

    @Override
    public final void onPullUpToRefresh() {
    }
}
