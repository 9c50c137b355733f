package com.dangdang.zframework.network.request;

/**
 * 提供一个RequestFilter接口，这样客户端就可以提供让他来决定那些request可以取消
 * 
 * An interface for the filter to be used in when canceling in the queue.
 */
public interface RequestFilter {
    public boolean matches(Request<?> request);
}
