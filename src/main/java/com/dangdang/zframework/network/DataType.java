package com.dangdang.zframework.network;

/** The kind of body a request carries; the public parameters are added to TEXT bodies only. */
public enum DataType {
    /**
     * Only TEXT bodies get the public parameters; JSON and BYTE get none.
     */
    TEXT, JSON, BYTE
}
