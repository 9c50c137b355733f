/*
 * Memory cache that holds drawables through soft references, letting the collector reclaim them
 * under memory pressure. Entries live in a synchronized Hashtable shared with the ReferenceCleaner
 * thread started by the constructor, which removes the keys of cleared references.
 */
package com.dangdang.zframework.network.image.cache;

import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.util.Hashtable;
import java.util.Map;

public final class SoftMemoryCache implements DrawableCache {
    
    boolean running = true;
    
    Map<String,KeyedSoftReference> entries = new Hashtable<String,KeyedSoftReference>();
    
    ReferenceQueue<Drawable> queue = new ReferenceQueue<Drawable>();
    
    public SoftMemoryCache() {
        super();
        new ReferenceCleaner(this).start();
    }

    @Override
    public final void clear() {
        // Ends the cleaner thread's loop; nothing in this class sets running back to true.
        running = false;
        entries.clear();
    }

    @Override
    public final Drawable getDrawable(String cacheKey) {
        KeyedSoftReference sr = entries.get(cacheKey);
        // Returns null both for unknown keys and for entries whose drawable has already been
        // collected.
        return sr != null ? sr.get() : null;
    }

    @Override
    public final boolean putDrawable(String cacheKey, Drawable cacheItem) {
        KeyedSoftReference sr = new KeyedSoftReference(cacheItem, cacheKey, queue);
        entries.put(cacheKey, sr);
        return false;
    }
}
