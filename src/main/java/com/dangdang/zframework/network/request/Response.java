package com.dangdang.zframework.network.request;

public final class Response<T> {

    /** 标记response是否已成功解析 */
    private boolean successful = false;

    /** Returned response info. */
    private NetworkResponse info;

    /** Returned response result. */
    private T result;

    public Response() {

    }

    /**
     * This is used for failures: the result is null and the response is not marked successful.
     */
    public Response(NetworkResponse info) {
        this.info = info;
        result = null;
    }

    public void markSuccessful() {
        this.successful = true;
    }

    public void setInfo(NetworkResponse info) {
        this.info = info;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public NetworkResponse getInfo() {
        return info;
    }

    public T getResult() {
        return result;
    }

}
