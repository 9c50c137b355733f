/*
 * Routes request results to a DownloadListActivity that is held by weak reference, so a message
 * still queued after the activity is collected does nothing. What 9 either shows an item dialog or
 * starts that item's download, 7 passes a failure text, and 8 passes a loaded list.
 */
package com.dalnodex.me.record;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

final class DownloadHandler extends Handler {
	private final WeakReference<DownloadListActivity> activityRef;

	DownloadHandler(DownloadListActivity instance) {
		activityRef = new WeakReference<DownloadListActivity>(instance);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		DownloadListActivity activity = activityRef.get();
		// A message that arrives after the activity is gone is dropped here, before any callback
		// runs.
		if (activity == null) {
			return;
		}
		super.handleMessage(msg);
		try {
			switch (msg.what) {
			// arg1 holds the item position, a non-zero arg2 marks an error
			case 9: {
				if (msg.arg2 != 0) {
					activity.showItemDialog(
							msg.arg1);
				} else {
					activity.startDownload(msg.arg1);
				}
			}
				break;
			case 7: {
				activity.onLoadFailed(
						msg.obj.toString());
			}
				break;
			case 8:
				activity.onListLoaded(
						(List) msg.obj);
				break;
			}
		} catch (Exception e) {
			Logger.d(activity.logTag,
					e.toString());
		}
	}
}
