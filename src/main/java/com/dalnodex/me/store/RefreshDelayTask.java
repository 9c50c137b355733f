/*
 * Posted by RefreshListener; when the delay ends, it tells ListFragment's pull-to-refresh view to
 * leave its refreshing state.
 */
package com.dalnodex.me.store;

final class RefreshDelayTask implements Runnable {
    final RefreshListener listener;

    RefreshDelayTask(RefreshListener refreshListener) {
        listener = refreshListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        listener.fragment.refreshView.onRefreshComplete();
    }
}
