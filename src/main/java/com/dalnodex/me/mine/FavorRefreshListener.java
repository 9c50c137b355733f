/*
 * Handles pull-up on the favorite list: if the activity reports no more data, it posts a runnable
 * with a 500 ms delay, otherwise it reloads with false. Pull-down does nothing.
 */
package com.dalnodex.me.mine;

import com.dangdang.zframework.view.pulltorefresh.OnRefreshListener;

final class FavorRefreshListener implements OnRefreshListener {
	final FavorListActivity activity;

	FavorRefreshListener(FavorListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh() {
	}

	@Override
	public final void onPullUpToRefresh() {
		if (activity.noMoreData) {
			activity.handler.postDelayed(new FavorRefreshRunnable(this), 500L);
		} else {
			FavorListActivity.reload(activity, false);
		}
	}
}
