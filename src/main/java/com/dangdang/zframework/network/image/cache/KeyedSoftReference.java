/*
 * A soft reference to a drawable that also carries its cache key, so after the collector clears it
 * and enqueues it, the key is still known for removing the map entry.
 */
package com.dangdang.zframework.network.image.cache;

import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

final class KeyedSoftReference extends SoftReference<Drawable> {

    private String key;

    public KeyedSoftReference(Drawable cacheItem, String cacheKey,
            ReferenceQueue<? super Drawable> queue) {
        super(cacheItem, queue);
        key = cacheKey;
    }

    public final String getKey() {
        return key;
    }
}
