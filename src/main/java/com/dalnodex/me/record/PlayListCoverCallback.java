/*
 * Does for PlayListActivity what PlayCoverCallback does for PlayFragment. A non-null cover
 * drawable is shown in the activity's cover view, the pending request for that url is cancelled,
 * and onCoverLoaded receives the drawable. Exceptions and OutOfMemoryError are logged under the
 * activity's tag.
 */
package com.dalnodex.me.record;

import android.graphics.drawable.Drawable;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.util.ImageCallback;

final class PlayListCoverCallback implements ImageCallback {

	final PlayListActivity activity;

	PlayListCoverCallback(PlayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(String url, Drawable drawable) {
		if (drawable != null) {
			try {
				activity.coverView.setImageDrawable(drawable);
				activity.cancelPending(url);
				PlayListActivity.onCoverLoaded(activity, drawable);
			} catch (Exception e) {
				Logger.d(activity.logTag, e.toString());
			} catch (OutOfMemoryError e) {
				Logger.d(activity.logTag, e.toString());
			}
		}
	}

}
