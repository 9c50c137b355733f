/*
 * Applies a finished load to a view that MyBaseActivity queued. The view waiting under the key is
 * taken out of the activity's pending map and gets the drawable as its background, so each queued
 * view is updated at most once.
 */
package com.dalnodex.me.base;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.util.BitmapProcessor;
import com.dalnodex.me.util.ImageCallback;

/**
 * Background-setting callback: a key waiting in loadingBgViews gets its bitmap rounded first, and
 * a key in loadingViews gets it as loaded.
 */
final class ActivityImageCallback implements ImageCallback {
	final MyBaseActivity activity;

	ActivityImageCallback(MyBaseActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public final void onImageLoaded(String key, Drawable drawable) {
		if (drawable != null) {
			View view = null;
			try {
				if (activity.loadingBgViews.containsKey(key)) {
					// If the drawable is not a BitmapDrawable, this cast throws before the entry
					// is removed, so the view stays queued and only a log line results.
					Bitmap b = BitmapProcessor.toRoundBitmap(((BitmapDrawable) drawable).getBitmap());
					drawable = new BitmapDrawable(b);
					view = activity.loadingBgViews.get(key);
					activity.loadingBgViews.remove(key);
				} else if (activity.loadingViews.containsKey(key)) {
					view = activity.loadingViews.get(key);
					activity.loadingViews.remove(key);
				}
				
				// 更新
				if (view != null) {
					view.setBackgroundDrawable(drawable);
				}
			} catch (Exception e) {
				Logger.d(activity.logTag, e.toString());
			} catch (OutOfMemoryError e) {
				Logger.d(activity.logTag, e.toString());
			}
		}
	}
}
