package com.dangdang.zframework.network;

/** What a download reads from its request to send it. */
public interface Request {

    String getUrl();

    HttpMethod getMethod();

    /**
     * The body is a String even when getDataType reports BYTE.
     */
    String getBody();

    Protocol getProtocol();

    DataType getDataType();
}
