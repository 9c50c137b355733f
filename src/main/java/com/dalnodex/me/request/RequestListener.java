/*
 * Connects the network layer's callbacks to an ApiRequest: errors go straight to its onFailure,
 * and answers are parsed by parseResponse and then passed to onResponse.
 */
package com.dalnodex.me.request;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.network.request.ResponseCallback;
import com.dangdang.zframework.network.request.NetworkResponse;

/**
 * 异步回调处理
 */
final class RequestListener implements ResponseCallback<String> {

    final ApiRequest request;

    RequestListener(ApiRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(NetworkResponse errorInfo) {
        request.onFailure(errorInfo);
    }

    @Override
    public void onSuccess(String jsonInfo, NetworkResponse response) {
        // A fresh ResponseInfo per answer keeps a previous error code or message from leaking into
        // this one.
        request.response = new ResponseInfo();
        try {
            JSONObject root = (JSONObject) request.parseResponse(jsonInfo, request.response);
            request.onResponse(request.response, root);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
