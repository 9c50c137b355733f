/*
 * Runs after the delay when nothing more can load: it marks the pull-to-refresh as complete and
 * shows a short toast from a string resource.
 */
package com.dalnodex.me.mine;

import android.widget.Toast;

import com.dalnodex.me.R;

final class FavorRefreshRunnable implements Runnable {
	final FavorRefreshListener listener;

	FavorRefreshRunnable(FavorRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.activity.pullRefreshList.onRefreshComplete();
		Toast.makeText(listener.activity.getApplicationContext(), R.string.login_favor_list_none, Toast.LENGTH_SHORT).show();
	}
}
