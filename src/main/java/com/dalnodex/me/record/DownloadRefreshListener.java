/*
 * Handles pull gestures on the download list. Pull-down does nothing. Pull-up loads more items,
 * or, once the activity has reached the end, posts RefreshFinishRunnable 500 ms later to close the
 * indicator.
 */
package com.dalnodex.me.record;

import com.dangdang.zframework.view.pulltorefresh.OnRefreshListener;

final class DownloadRefreshListener implements OnRefreshListener {
	final DownloadListActivity activity;
	DownloadRefreshListener(DownloadListActivity instance) {
		this.activity = instance;
	}
	@Override
	public final void onPullDownToRefresh() {
	}
	@Override
	public final void onPullUpToRefresh() {
		if (activity.reachedEnd) {
			activity.handler.postDelayed(new RefreshFinishRunnable(this),
					500);
		} else {
			activity.loadMore(false);
		}
	}
}
