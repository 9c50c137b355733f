package com.dangdang.zframework.network.request;

/**
 * Callback interface for delivering the results of requests.
 * */
public interface ResponseListener {

    /**
     * send succeed notification to ui thread.
     * 
     * @param request
     *            the finished request.
     * @param response
     *            request's response.
     */
    public void onResponse(Request<?> request, Response<?> response);

    /**
     * send error notification to ui thread.
     * 
     * @param request
     *            the finished request.
     * @param response
     *            request's response.
     */
    public void onError(Request<?> request, Response<?> response);
}
