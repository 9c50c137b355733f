/*
 * Listens for the "broadcast_download_auido_finish" broadcast and passes the chapter id it carries
 * to the owning DownloadListActivity. The activity must call register with a context before any
 * intent arrives. Any exception raised while handling an intent is logged under the activity's tag
 * and does not propagate.
 */
package com.dalnodex.me.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dangdang.zframework.log.Logger;

final class DownloadFinishReceiver extends BroadcastReceiver {

	final DownloadListActivity activity;

	DownloadFinishReceiver(DownloadListActivity activity) {
		this.activity = activity;
	}

	public final void register(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("broadcast_download_auido_finish");
		// The filter holds only this action, but onReceive checks it again, so an intent with any
		// other action is ignored.
		context.registerReceiver(this, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if ("broadcast_download_auido_finish".equals(intent.getAction())) {
				// The "id" extra is the chapter id; a missing extra arrives as null.
				String chapterId = intent.getStringExtra("id");
				// A receiver registered this way runs on the main thread, so the activity can
				// update its views directly.
				activity.onDownloadFinished(chapterId);
			}
		} catch (Exception e) {
			Logger.d(activity.logTag, e.toString());
		}
	}
}
