/*
 * Posted 500 ms after a pull-up past the last page; stops refreshList's refresh animation and
 * shows the network_load_end toast.
 */
package com.dalnodex.me.select;

import android.widget.Toast;

import com.dalnodex.me.R;

final class TypeRefreshRunnable implements Runnable {

	final TypeRefreshListener listener;

	TypeRefreshRunnable(TypeRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.activity.refreshList.onRefreshComplete();
		Toast.makeText(listener.activity.getApplicationContext(), R.string.network_load_end, Toast.LENGTH_SHORT).show();
	}
}
