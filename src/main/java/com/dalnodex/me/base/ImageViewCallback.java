/*
 * Applies a finished load to an ImageView that MyBaseActivity queued. A key found in
 * loadingBgViews gets its bitmap rounded, a key in loadingViews gets the drawable unchanged, and
 * the entry is removed from its map in both cases.
 */
package com.dalnodex.me.base;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.util.BitmapProcessor;
import com.dalnodex.me.util.ImageCallback;

final class ImageViewCallback implements ImageCallback {
	final MyBaseActivity activity;

	ImageViewCallback(MyBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onImageLoaded(String key, Drawable drawable) {
		if (drawable != null) {
			View view = null;
			try {
				if (activity.loadingBgViews.containsKey(key)) {
					// loadingBgViews is checked first, so a key present in both maps is rounded
					// and its loadingViews entry stays behind.
					Bitmap b = BitmapProcessor.toRoundBitmap(((BitmapDrawable) drawable).getBitmap());
					drawable = new BitmapDrawable(b);
					view = activity.loadingBgViews.get(key);
					activity.loadingBgViews.remove(key);
				} else if (activity.loadingViews.containsKey(key)) {
					// A queued view that is not an ImageView is still removed here but is never
					// updated.
					view = activity.loadingViews.get(key);
					activity.loadingViews.remove(key);
				}
				
				// 更新
				if (view != null && view instanceof ImageView) {
					((ImageView) view).setImageDrawable(drawable);
				}
			} catch (Exception e) {
				Logger.d(activity.logTag, e.toString());
			} catch (OutOfMemoryError e) {
				Logger.d(activity.logTag, e.toString());
			}
		}
	}
}
