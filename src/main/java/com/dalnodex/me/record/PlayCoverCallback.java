/*
 * Takes a loaded cover image for PlayFragment, shows it in the fragment's cover view, cancels the
 * pending request for that url, and derives colors from the drawable. A null drawable is ignored.
 */
package com.dalnodex.me.record;

import android.graphics.drawable.Drawable;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.util.ImageCallback;

final class PlayCoverCallback implements ImageCallback {

	final PlayFragment fragment;

	PlayCoverCallback(PlayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onImageLoaded(String url, Drawable drawable) {
		if (drawable != null) {
			try {
				fragment.coverView.setImageDrawable(drawable);
				fragment.cancelPending(url);
				PlayFragment.applyCoverColors(fragment, drawable);
			} catch (Exception e) {
				Logger.d(fragment.logTag, e.toString());
			} catch (OutOfMemoryError e) {
				Logger.d(fragment.logTag, e.toString());
			}
		}
	}
}
