package com.dangdang.zframework.network;

/** The scheme a request is sent over. */
public enum Protocol {
    HTTP, HTTPS
}
