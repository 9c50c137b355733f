package com.dangdang.zframework.network.request;

/**
 * Receives the outcome of a request.
 */
public interface ResponseCallback<T> {

    /** The request answered 200; result is the parsed body. */
    void onSuccess(T result, NetworkResponse info);

    /** The request failed; info.statusCode tells how. */
    void onFailure(NetworkResponse info);
}
