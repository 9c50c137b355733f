package com.dangdang.zframework.network.request;

import java.util.concurrent.BlockingQueue;

/**
 * Answers requests from the cache while their entry is fresh, and hands the others on to the
 * network queue.
 */
public class CacheDispatcher extends QueueDispatcher {

    private final BlockingQueue<Request<?>> networkQueue;
    private final Cache cache;

    public CacheDispatcher(BlockingQueue<Request<?>> cacheQueue, BlockingQueue<Request<?>> networkQueue, Cache cache) {
        super(cacheQueue);
        this.networkQueue = networkQueue;
        this.cache = cache;
    }

    @Override
    void dispatch(Request<?> request) {
        // With no cache, every request goes to the network.
        CacheEntry entry = cache == null ? null : cache.get(request.getCacheKey());
        // Only ttl decides; softTtl is not checked. An expired entry sends the request to the
        // network, whose dispatcher may store a new one.
        if (entry != null && !entry.isExpired()) {
            request.deliverCacheEntry(entry);
        } else {
            networkQueue.add(request);
        }
    }
}
