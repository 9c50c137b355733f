/*
 * Routes PlayListActivity's messages by their what code. Code 8 delivers a loaded List of
 * AudioInfo to onListLoaded, code 7 passes obj's text to onLoadError, and all other codes are
 * ignored. The activity is held weakly, so messages that arrive after it is collected are dropped;
 * exceptions are logged.
 */
package com.dalnodex.me.record;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.model.AudioInfo;

import java.lang.ref.WeakReference;
import java.util.List;

final class PlayListHandler extends Handler {

	private final WeakReference<PlayListActivity> activityRef;

	PlayListHandler(PlayListActivity activity) {
		this.activityRef = new WeakReference<PlayListActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		PlayListActivity activity = activityRef.get();
		if (activity == null) {
			return;
		}

		super.handleMessage(msg);

		try {
			switch (msg.what) {
			case 8:
				PlayListActivity.onListLoaded(activity, (List<AudioInfo>) msg.obj);
				break;

			case 7:
				// A null obj throws here, and the error is logged instead of being reported to the
				// activity.
				PlayListActivity.onLoadError(activity, msg.obj.toString());
				break;
			}
		} catch (Exception e) {
			Logger.d(activity.logTag, e.toString());
		}

	}

}
