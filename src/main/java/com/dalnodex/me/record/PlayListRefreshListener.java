/*
 * Handles pull-to-refresh gestures on PlayListActivity's list, and only the pull-up gesture does
 * anything. If the activity's loadedEmpty flag is set, it schedules the finish runnable for 500 ms
 * later. Otherwise it loads the next page through loadMore.
 */
package com.dalnodex.me.record;

import com.dangdang.zframework.view.pulltorefresh.OnRefreshListener;

final class PlayListRefreshListener implements OnRefreshListener {

	final PlayListActivity activity;

	PlayListRefreshListener(PlayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh() {
	}

	@Override
	public void onPullUpToRefresh() {
		if (activity.loadedEmpty) {
			activity.handler.postDelayed(new PlayListRefreshFinishRunnable(this), 500);
		} else {
			PlayListActivity.loadMore(activity);
		}
	}
}
