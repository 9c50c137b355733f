/*
 * Receives the url-plus-suffix key and its drawable, null when the load failed.
 */
package com.dalnodex.me.util;

import android.graphics.drawable.Drawable;

public interface ImageCallback {

	public void onImageLoaded(String key, Drawable drawable);
}
