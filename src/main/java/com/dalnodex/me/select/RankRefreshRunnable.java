/*
 * Runnable that ends the rank list's pending refresh and shows a short no-more-data toast. It
 * reaches the activity through the listener that posted it.
 */
package com.dalnodex.me.select;

import android.widget.Toast;

import com.dalnodex.me.R;

final class RankRefreshRunnable implements Runnable
{
	final RankRefreshListener listener;

	RankRefreshRunnable(RankRefreshListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		listener.activity.refreshList.onRefreshComplete();
		Toast.makeText(listener.activity.getApplicationContext(),
				R.string.toast_no_more, Toast.LENGTH_SHORT).show();
	}
}
