/*
 * Handles messages posted to SearchActivity's handler. Search results, failures with their message
 * text and arg1 code, and suggestion lists each go to their own static callback. Any other message
 * code is ignored.
 */
package com.dalnodex.me.select;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

final class SearchHandler extends Handler {

	/**
	 * Held weakly so that pending messages do not keep a closed activity alive; they are dropped
	 * once the activity is collected.
	 */
	private final WeakReference<SearchActivity> activityRef;

	SearchHandler(SearchActivity activity) {
		this.activityRef = new WeakReference<SearchActivity>(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		SearchActivity activity = activityRef.get();
		if (activity == null) {
			return;
		}

		super.handleMessage(msg);
		try {
			switch (msg.what) {
			case 8: // results loaded
				SearchActivity.onSearchResult(activity, (List) msg.obj);
				break;
			case 7: // request failed
				// Uses toString rather than a cast, so any payload type works, but a null obj
				// throws, and the exception is logged below.
				SearchActivity.onSearchFailed(activity, msg.obj.toString(), msg.arg1);
				break;
			case 19: // suggestions loaded
				SearchActivity.onAssociationResult(activity, (List) msg.obj);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Logger.d(activity.logTag, e.toString());
		}
	}
}
