/*
 * A pull-up on the result list fetches the next page through loadResults. Once noMoreData is set,
 * it instead ends the refresh after 500 ms and shows the end toast.
 */
package com.dalnodex.me.select;

import com.dangdang.zframework.view.pulltorefresh.OnRefreshListener;

final class SearchRefreshListener implements OnRefreshListener {

	final SearchActivity activity;

	SearchRefreshListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh() {
	}

	@Override
	public final void onPullUpToRefresh() {
		if (activity.noMoreData) {
			activity.handler.postDelayed(new SearchRefreshRunnable(this), 500);
		} else {
			activity.loadResults();
		}
	}
}
