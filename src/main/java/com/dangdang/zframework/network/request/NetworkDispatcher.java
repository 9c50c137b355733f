package com.dangdang.zframework.network.request;

import java.util.concurrent.BlockingQueue;

/**
 * Sends the requests of the network queue and stores what may be cached.
 */
public class NetworkDispatcher extends QueueDispatcher {

    private final Cache cache;

    public NetworkDispatcher(BlockingQueue<Request<?>> queue, Cache cache) {
        super(queue);
        this.cache = cache;
    }

    @Override
    void dispatch(Request<?> request) {
        // Execution and the cache write both happen on this dispatcher thread; nothing is stored
        // when execute returns null.
        CacheEntry entry = request.execute();
        if (cache != null && entry != null) {
            cache.put(request.getCacheKey(), entry);
        }
    }
}
