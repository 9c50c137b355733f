package com.dangdang.zframework.network.request;

import android.os.Handler;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands results to the listener on the handler's thread (the main thread for a request queue).
 */
public class ExecutorDelivery implements ResponseListener {

    private final Handler handler;

    /** Requests whose answer is posted and not yet delivered; the queue's cancel reaches them too. */
    final Set<Request<?>> posted = Collections.newSetFromMap(new ConcurrentHashMap<Request<?>, Boolean>());

    public ExecutorDelivery(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(final Request<?> request, final Response<?> response) {
        // This runs on a dispatcher thread. The request is added before posting, so a cancel
        // before delivery can still find it. The concurrent set lets the handler thread remove it
        // meanwhile.
        posted.add(request);
        handler.post(new Runnable() {
            @Override
            @SuppressWarnings({ "unchecked", "rawtypes" })
            public void run() {
                // This is removed first, so the set holds only answers whose runnable has not run
                // yet, delivered or dropped alike.
                posted.remove(request);
                // A request cancelled after its answer was posted does not reach its callback.
                if (!request.isCanceled())
                    ((Request) request).deliverResponse(response);
            }
        });
    }

    @Override
    public void onError(final Request<?> request, final Response<?> response) {
        posted.add(request);
        handler.post(new Runnable() {
            @Override
            @SuppressWarnings({ "unchecked", "rawtypes" })
            public void run() {
                posted.remove(request);
                // A request cancelled after its error was posted gets no error callback either.
                if (!request.isCanceled())
                    ((Request) request).deliverError(response);
            }
        });
    }
}
