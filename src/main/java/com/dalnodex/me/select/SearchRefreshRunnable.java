/*
 * Posted 500 ms after a pull-up on an exhausted result list; stops resultList's refresh animation
 * and shows the network_load_end toast on the application context.
 */
package com.dalnodex.me.select;

import android.widget.Toast;

import com.dalnodex.me.R;

final class SearchRefreshRunnable implements Runnable {

	final SearchRefreshListener listener;

	SearchRefreshRunnable(SearchRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.activity.resultList.onRefreshComplete();
		Toast.makeText(listener.activity.getApplicationContext(),
				R.string.network_load_end, Toast.LENGTH_SHORT).show();
	}
}
