/*
 * Defines persistent drawable storage keyed by url, as implemented by DiskImageCache.
 */
package com.dangdang.zframework.network.image.cache;

import android.graphics.drawable.Drawable;

public interface DrawableStore {

    public Drawable get(String url);

    public boolean put(String url, Drawable value);
}
