/*
 * Carries a drawable and its url-plus-suffix key from the loaders to LoaderHandler.
 */
package com.dalnodex.me.util;

import android.graphics.drawable.Drawable;

final class ImageResult {
	String key;
	Drawable drawable;
}
