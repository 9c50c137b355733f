/*
 * Handles the list's pull gestures. Pulling down does nothing, and pulling up loads the next page
 * without the full loading view unless endReached is set.
 */
package com.dalnodex.me.select;

import com.dangdang.zframework.view.pulltorefresh.OnRefreshListener;

final class ColumnRefreshListener implements OnRefreshListener {

	final ColumnActivity activity;

	ColumnRefreshListener(ColumnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh() {
	}

	@Override
	public final void onPullUpToRefresh() {
		// Once the end is reached, no request is made; ColumnRefreshRunnable ends the refresh and
		// shows the end toast 500 ms later.
		if (activity.endReached) {
			activity.handler.postDelayed(new ColumnRefreshRunnable(this), 500);
		} else {
			activity.loadData(false);
		}
	}

}
