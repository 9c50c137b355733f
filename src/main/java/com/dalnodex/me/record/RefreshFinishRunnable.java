/*
 * Runs on the download activity's handler after a pull-up at the end of the list. It closes the
 * refresh indicator and shows the no-more toast, reaching the activity through the listener that
 * posted it.
 */
package com.dalnodex.me.record;

import android.widget.Toast;

import com.dalnodex.me.R;

final class RefreshFinishRunnable implements Runnable {
	final DownloadRefreshListener listener;
	RefreshFinishRunnable(DownloadRefreshListener instance) {
		this.listener = instance;
	}
	@Override
	public final void run() {
		listener.activity.pullListView.onRefreshComplete();
		Toast.makeText(listener.activity.getApplicationContext(),
				R.string.booklist_no_more, Toast.LENGTH_SHORT).show();
	}
}
