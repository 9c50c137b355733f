/*
 * Ends the pull-up refresh on scrollContainer. The end-of-list toast appears only when noMoreData
 * is set, so on a tab other than 1 with data still left the refresh stops without a message.
 */
package com.dalnodex.me.select;

import android.widget.Toast;

import com.dalnodex.me.R;

final class DetailRefreshRunnable implements Runnable {

	final DetailRefreshListener listener;

	DetailRefreshRunnable(DetailRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.activity.scrollContainer.onRefreshComplete();
		if (listener.activity.noMoreData) {
			Toast.makeText(listener.activity.getApplicationContext(), R.string.network_load_end,
					Toast.LENGTH_SHORT).show();
		}
	}
}
