/*
 * Handles messages posted to ColumnActivity's handler on the main thread. Loaded items go to
 * onLoadSucceeded, and a failure goes to onLoadFailed with its message text and the arg1 code. Any
 * other message code is ignored.
 */
package com.dalnodex.me.select;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

final class ColumnHandler extends Handler {

	/**
	 * Held weakly so that queued messages do not keep a finished activity in memory; once the
	 * activity is collected, its messages are dropped.
	 */
	private final WeakReference<ColumnActivity> activityRef;

	ColumnHandler(ColumnActivity activity) {
		this.activityRef = new WeakReference<ColumnActivity>(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		ColumnActivity activity = activityRef.get();
		if (activity == null) {
			return;
		}

		super.handleMessage(msg);
		try {
			switch (msg.what) {
			case 8: // items loaded
				ColumnActivity.onLoadSucceeded(activity, (List) msg.obj);
				break;
			case 7: // request failed
				ColumnActivity.onLoadFailed(activity, (String) msg.obj, msg.arg1);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// A payload of the wrong type throws ClassCastException, which is logged under the
			// activity's tag instead of crashing.
			Logger.d(activity.logTag, e.toString());
		}
	}
}
