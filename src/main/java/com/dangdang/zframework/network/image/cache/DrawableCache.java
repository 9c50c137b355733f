/*
 * Declares the in-memory drawable cache contract, implemented by DrawableLruCache and
 * SoftMemoryCache: clear plus keyed get and put.
 */
package com.dangdang.zframework.network.image.cache;

import android.graphics.drawable.Drawable;

/**
 * 图片内存缓存 <br/>
 */
public interface DrawableCache {

    public void clear();

    public Drawable getDrawable(String cacheKey);

    public boolean putDrawable(String cacheKey, Drawable cacheItem);
}
