/*
 * Pull-to-refresh listener for the rank list. Pull-down does nothing. Pull-up loads more with the
 * flag false, or shows a no-more-data notice once noMoreData is set.
 */
package com.dalnodex.me.select;

import com.dangdang.zframework.view.pulltorefresh.OnRefreshListener;

final class RankRefreshListener implements OnRefreshListener
{
	final RankActivity activity;

	RankRefreshListener(RankActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh()
	{
	}

	@Override
	public final void onPullUpToRefresh()
	{
		if (activity.noMoreData)
		{
			// Posted instead of run directly, so the refresh is closed 500 ms later on the
			// handler's thread.
			activity.handler.postDelayed(new RankRefreshRunnable(this), 500);
		}
		else
		{
			RankActivity.loadData(activity, false);
		}
	}
}
