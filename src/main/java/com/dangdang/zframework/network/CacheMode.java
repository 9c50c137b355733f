package com.dangdang.zframework.network;

/** Whether a request's response may be cached. */
public enum CacheMode {
    /**
     * NO: the response must not be cached.
     */
    YES, NO
}
