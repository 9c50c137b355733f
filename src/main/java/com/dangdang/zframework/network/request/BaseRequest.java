package com.dangdang.zframework.network.request;

import com.dangdang.zframework.network.CacheMode;
import com.dangdang.zframework.network.IRequest;
import com.dangdang.zframework.network.Protocol;

/**
 * The base of every http request: sent over HTTP unless a subclass says otherwise.
 */
public abstract class BaseRequest implements IRequest {

    /** Whether the response of this request may be cached. */
    public abstract CacheMode getShouldCache();

    @Override
    public Protocol getProtocol() {
        return Protocol.HTTP;
    }
}
