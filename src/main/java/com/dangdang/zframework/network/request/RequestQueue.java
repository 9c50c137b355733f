package com.dangdang.zframework.network.request;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import com.dangdang.zframework.log.Logger;

/**
 * A request dispatch queue with a thread pool of dispatchers.
 * 
 */
public final class RequestQueue {

    /** Default dispatcher count; the pool size given to the constructor is used instead. */
    private final int dispatcherCount = 4;

    /** Cache interface for retrieving and storing responses. */
    private final Cache cache;

    /** The set of all current working requests */
    private final ConcurrentHashMap<String, Request<?>> currentRequests;

    /** The queue of requests handled by the cache dispatcher. */
    private final PriorityBlockingQueue<Request<?>> cacheQueue;

    /** The queue of requests that are waiting to be processed by the pool. */
    private final PriorityBlockingQueue<Request<?>> networkQueue;

    /** Used for generating monotonically-increasing sequence numbers for requests. */
    private AtomicInteger sequenceGenerator;

    /** The cache dispatcher. */
    private CacheDispatcher cacheDispatcher;

    /** The network dispatchers. */
    private NetworkDispatcher networkDispatchers[];

    /** Response delivery mechanism. */
    private ResponseListener delivery;

    /**
     * Creates the worker pool. Processing will not begin until {@link #start()} is called.
     * 
     * @param cache
     *            A Cache to use for persisting responses to disk
     * @param threadPoolSize
     *            Number of network dispatcher threads to create
     */
    public RequestQueue(Cache cache, int threadPoolSize) {

        sequenceGenerator = new AtomicInteger();
        currentRequests = new ConcurrentHashMap<String, Request<?>>();
        cacheQueue = new PriorityBlockingQueue<Request<?>>();
        networkQueue = new PriorityBlockingQueue<Request<?>>();

        this.cache = cache;
        networkDispatchers = new NetworkDispatcher[threadPoolSize < 2 ? 2 : threadPoolSize];
        // Delivery posts results to the main thread's looper, so this constructor needs the main
        // looper to exist.
        delivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
    }

    /**
     * 取消那些满足filter条件的request
     * 
     * @param filter
     *            filter the request will be canceled
     * @return urls of the canceled requests
     */
    private ArrayList<String> cancelMatching(RequestFilter filter) {
        Iterator<Map.Entry<String, Request<?>>> iterator = currentRequests.entrySet().iterator();
        ArrayList<String> listRemoved = new ArrayList<String>();
        while (iterator.hasNext()) {
            Request<?> request = iterator.next().getValue();
            if (filter.matches(request)) {
                listRemoved.add(request.getUrl());
                request.cancel();
                iterator.remove();
            }
        }
        for (Request<?> request : ((ExecutorDelivery) delivery).posted) {
            if (filter.matches(request)) {
                request.cancel();
            }
        }
        return listRemoved;
    }

    public final <T> Request<T> add(Request<T> request, Object tag) {
        String key = request.getCacheKey();
        if (!request.isDeduplicated() || !currentRequests.containsKey(key)) {
            request.setTag(tag);
            // Give the request a sequence number.
            request.setSequence(sequenceGenerator.incrementAndGet());

            if (request.isDeliveryEnabled()) {
                request.setDelivery(delivery);
            }
            currentRequests.put(key, request);
            // Requests that should not cache skip the cache dispatcher and go straight to the
            // network queue.
            if (!request.shouldCacheResponse()) {
                networkQueue.add(request);
            } else {
                cacheQueue.add(request);
            }
        }
        return request;

    }

    /**
     * Cancels all requests in this queue with the given tag.
     * 
     * @param tag
     *            The tag of the requests to cancel
     */
    public final ArrayList<String> cancelAll(Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        return cancelMatching(new TagFilter(this, tag));
    }

    /**
     * Starts the dispatchers in this queue.
     */
    public final void start() {
        // Calling start again first quits the old dispatchers before new ones are created.
        stop(); // Make sure any currently running dispatchers are stopped.
        // Create the cache dispatcher and start it.
        cacheDispatcher = new CacheDispatcher(cacheQueue, networkQueue, cache);
        cacheDispatcher.start();

        // Create network dispatchers (and correspondingly, network handlers)
        for (int i = 0; i < networkDispatchers.length; i++) {
            NetworkDispatcher networkDispatcher = new NetworkDispatcher(networkQueue, cache);
            networkDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
        Logger.log("LogM", "NetworkDispatcher size is " + networkDispatchers.length);
    }

    /**
     * Called from {@link Request}, indicating that processing of the given request has finished.
     */
    final void finish(Request<?> request) {
        // Remove from the set of requests currently being processed.
        currentRequests.remove(request.getCacheKey());
    }

    /**
     * Stops the cache and network dispatchers.
     */
    public final void stop() {
        if (cacheDispatcher != null) {
            cacheDispatcher.quit();
        }
        for (int i = 0, len = networkDispatchers.length; i < len; i++) {
            if (networkDispatchers[i] != null) {
                networkDispatchers[i].quit();
            }
        }
    }

    public final void cancelAllRequests() {
        String key = "";
        Iterator<String> requestIterator = currentRequests.keySet().iterator();
        while (requestIterator.hasNext()) {
            key = requestIterator.next();
            // The value is fetched after reading the key. If finish removes it concurrently, get
            // returns null.
            Request<?> request = currentRequests.get(key);
            if (request != null) {
                request.cancel();
            }
            requestIterator.remove();
        }
    }
}
