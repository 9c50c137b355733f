package com.dangdang.zframework.network;

/** What the http stack reads from a request to send it. */
public interface IRequest {

    String getUrl();

    HttpMethod getMethod();

    /**
     * Parameters come back as one String, whatever getBodyType reports.
     */
    String getParams();

    DataType getBodyType();

    Protocol getProtocol();
}
