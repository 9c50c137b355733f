package com.dangdang.zframework.network.request;

import java.io.UnsupportedEncodingException;

import com.dangdang.zframework.network.HttpMethod;

/**
 * A request whose body is read as text in the request's encoding.
 */
public class StringRequest extends Request<String> {

    public StringRequest(int timeOut, ResponseCallback<String> listener) {
        super(timeOut, listener, String.class);
    }

    public StringRequest(ResponseCallback<String> listener) {
        super(listener, String.class);
    }

    /**
     * Readies the request to fetch a page for a view: a GET whose result is delivered on the
     * main thread, where the callback may touch the views.
     */
    public final void prepare() {
        setMethod(HttpMethod.GET);
        enableDelivery();
    }

    @Override
    public String parseResponse(byte[] data) {
        try {
            // getEncoding names a charset; an unknown name falls back to the platform default
            // charset.
            return new String(data, getEncoding());
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }
}
