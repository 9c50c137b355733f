/*
 * Keeps PlayListActivity's highlighted chapter in step with automatic advances. When a
 * "broadcast_auto_next" intent has a true "play" extra, the new index is stored in the activity's
 * play data and the list adapter is updated. A false or missing "play" extra leaves everything
 * unchanged.
 */
package com.dalnodex.me.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dangdang.zframework.log.Logger;

final class PlayListAutoNextReceiver extends BroadcastReceiver {

	final PlayListActivity activity;

	PlayListAutoNextReceiver(PlayListActivity activity) {
		this.activity = activity;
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
					// A missing "index" extra yields -1, which is still stored and passed to the
					// adapter as it is.
					int index = intent.getIntExtra("index", -1);
					activity.playData.chapterIndex = index;
					// The list is redrawn only when setCurrentIndex returns true.
					if (activity.adapter.setCurrentIndex(index)) {
						activity.adapter.notifyDataSetChanged();
					}
				}
			}
		} catch (Exception e) {
			Logger.d(e.toString());
		}

	}

}
