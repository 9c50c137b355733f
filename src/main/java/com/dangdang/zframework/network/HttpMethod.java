package com.dangdang.zframework.network;

/** The HTTP methods a request can use. */
public enum HttpMethod {
    /**
     * Only these two methods can be expressed by a request.
     */
    GET, POST
}
