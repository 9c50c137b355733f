package com.dangdang.zframework.network.request;

import android.os.Handler;

/**
 * Hands results to the listener on the handler's thread (the main thread for a request queue).
 */
public class ExecutorDelivery implements ResponseListener {

    private final Handler handler;

    public ExecutorDelivery(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(final Request<?> request, final Response<?> response) {
        handler.post(new Runnable() {
            @Override
            @SuppressWarnings({ "unchecked", "rawtypes" })
            public void run() {
                ((Request) request).deliverResponse(response);
            }
        });
    }

    @Override
    public void onError(final Request<?> request, final Response<?> response) {
        handler.post(new Runnable() {
            @Override
            @SuppressWarnings({ "unchecked", "rawtypes" })
            public void run() {
                ((Request) request).deliverError(response);
            }
        });
    }
}
