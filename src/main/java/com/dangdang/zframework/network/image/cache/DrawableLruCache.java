/*
 * Keeps drawables in an LRU cache measured in kilobytes, evicting least recently used entries once
 * the total passes one eighth of the VM's maximum heap. sizeOf counts each bitmap's pixel bytes,
 * so the limit tracks memory rather than the number of entries.
 */
package com.dangdang.zframework.network.image.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

import com.dangdang.zframework.log.Logger;

/**
 * 图片LruCache缓存 <br/>
 */
public class DrawableLruCache extends LruCache<String, Drawable> implements
        DrawableCache {

    public DrawableLruCache() {
        // E.g. a 256 MB max heap gives 262144 KB / 8 = 32768 KB.
        this((int) (Runtime.getRuntime().maxMemory() / 1024) / 8);
    }

    private DrawableLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Drawable value) {
        // 重写此方法来衡量每张图片的大小，默认返回图片数量。
        Bitmap bm = ((BitmapDrawable) value).getBitmap();
        // Integer division rounds down, so a bitmap under 1 KB counts as 0.
        return (bm.getRowBytes() * bm.getHeight()) / 1024;
    }

    @Override
    public final void clear() {
        evictAll();
    }

    @Override
    public final boolean putDrawable(String url, Drawable cacheItem) {
        try {
            // LruCache rejects a null key or value with an exception, which is caught here and
            // reported as false.
            put(url, cacheItem);
        } catch (Exception e) {
            Logger.d(e.toString());
            return false;
        }
        return true;
    }

    @Override
    public final Drawable getDrawable(String url) {
        return get(url);
    }
}
