/*
 * Pull-up paging for DetailActivity: more audios load only when tab 1 is selected and noMoreData
 * is false.
 */
package com.dalnodex.me.select;

import com.dangdang.zframework.view.pulltorefresh.OnRefreshListener;

final class DetailRefreshListener implements OnRefreshListener {

	final DetailActivity activity;

	DetailRefreshListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh() {
	}

	@Override
	public final void onPullUpToRefresh() {
		// On any other tab, or once the list is exhausted, no request is made and
		// DetailRefreshRunnable ends the refresh after 500 ms.
		if (activity.noMoreData || activity.currentTab != 1) {
			activity.handler.postDelayed(new DetailRefreshRunnable(this), 500);
		} else {
			DetailActivity.loadAudios(activity, false);
		}
	}
}
