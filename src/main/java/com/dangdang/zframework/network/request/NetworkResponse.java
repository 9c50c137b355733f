package com.dangdang.zframework.network.request;

import java.util.Map;

/**
 * What the network answered: the HTTP status (or -1 unknown, -100 no connection, -101 connect
 * timeout), the url and the response headers.
 */
public class NetworkResponse {

    public int statusCode;

    public String url;

    public Map<String, String> headers;
}
