package com.dangdang.zframework.network.request;

/**
 * A store of responses by cache key.
 */
public interface Cache {

    /** Returns the entry stored under key, or null. */
    CacheEntry get(String key);

    void put(String key, CacheEntry entry);
}
