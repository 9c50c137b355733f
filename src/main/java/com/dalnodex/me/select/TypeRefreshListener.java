/*
 * Pulling down does nothing. Pulling up requests the next page through loadData(false), or, once
 * noMoreData is set, ends the refresh after 500 ms with a toast.
 */
package com.dalnodex.me.select;

import com.dangdang.zframework.view.pulltorefresh.OnRefreshListener;

final class TypeRefreshListener implements OnRefreshListener {

	final TypeActivity activity;

	TypeRefreshListener(TypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh() {
	}

	@Override
	public final void onPullUpToRefresh() {
		if (activity.noMoreData) {
			activity.handler.postDelayed(new TypeRefreshRunnable(this), 500);
		} else {
			activity.loadData(false);
		}
	}
}
