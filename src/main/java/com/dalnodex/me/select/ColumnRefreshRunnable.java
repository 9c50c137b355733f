/*
 * Runs on the activity's handler after a pull-up at the end of the list: it ends refreshView's
 * refresh animation, then shows the network_load_end toast on the application context.
 */
package com.dalnodex.me.select;

import android.widget.Toast;

import com.dalnodex.me.R;

final class ColumnRefreshRunnable implements Runnable {

	final ColumnRefreshListener listener;

	ColumnRefreshRunnable(ColumnRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.activity.refreshView.onRefreshComplete();
		Toast.makeText(listener.activity.getApplicationContext(), R.string.network_load_end, Toast.LENGTH_SHORT).show();
	}
}
