/*
 * Ends a pull-up refresh on PlayListActivity when there is nothing more to load. It closes the
 * refresh indicator and shows the load_all_data toast, running on the activity's handler after
 * PlayListRefreshListener's delay.
 */
package com.dalnodex.me.record;

import android.widget.Toast;

import com.dalnodex.me.R;

final class PlayListRefreshFinishRunnable implements Runnable {

	final PlayListRefreshListener listener;

	PlayListRefreshFinishRunnable(PlayListRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.pullListView.onRefreshComplete();
		Toast.makeText(listener.activity.getApplicationContext(),
				R.string.load_all_data, Toast.LENGTH_SHORT).show();
	}
}
