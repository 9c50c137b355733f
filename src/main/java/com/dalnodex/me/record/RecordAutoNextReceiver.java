/*
 * Refreshes RecordFragment's list when playback advances on its own. A "broadcast_auto_next"
 * intent with a true "play" extra reloads the fragment's records from ThemeManager and notifies
 * the adapter. Any other intent changes nothing, and exceptions are logged.
 */
package com.dalnodex.me.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.util.ThemeManager;

final class RecordAutoNextReceiver extends BroadcastReceiver {

	final RecordFragment fragment;

	RecordAutoNextReceiver(RecordFragment fragment) {
		this.fragment = fragment;
	}

	public final void register(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("broadcast_auto_next");
		context.registerReceiver(this, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if ("broadcast_auto_next".equals(intent.getAction())) {
				boolean success = intent.getBooleanExtra("play", false);
				if (success) {
					// getActivity() returns null once the fragment is detached; that failure is
					// caught and logged below.
					fragment.records = ThemeManager.getInstance(fragment.getActivity()).getRecords(true);
					fragment.adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			Logger.d(e.toString());
		}
	}

}
