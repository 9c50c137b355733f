package com.dangdang.zframework.network.request;

import java.util.Map;

/**
 * A cached response: its body, headers and the wall-clock times until which it is fresh.
 */
public class CacheEntry {

    public byte[] data;

    public String etag;

    public long serverDate;

    /**
     * ttl and softTtl are wall-clock times in milliseconds, as System.currentTimeMillis gives
     * them.
     */
    public long ttl;

    public long softTtl;

    public int statusCode;

    public Map<String, String> responseHeaders;

    public boolean isExpired() {
        // An entry is still fresh in the very millisecond equal to ttl.
        return ttl < System.currentTimeMillis();
    }
}
