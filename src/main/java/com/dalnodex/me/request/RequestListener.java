package com.dalnodex.me.request;

import com.a.a.d_2;
import com.a.a.e;
import com.dangdang.zframework.network.request.n;
import com.dangdang.zframework.network.request.o;

/**
 * 异步回调处理
 */
final class RequestListener implements n<String> {

    final ApiRequest request;

    RequestListener(ApiRequest request) {
        this.request = request;
    }

    @Override
    public void a(o errorInfo) {
        request.onFailure(errorInfo);
    }

    @Override
    public void a(String jsonInfo, o response) {
        // A fresh ResponseInfo per response, so values from an earlier call do not carry over.
        request.response = new ResponseInfo();
        try {
            e root = (e) request.parseResponse(jsonInfo, request.response);
            request.onResponse(request.response, root);
        } catch (d_2 ex) {
            ex.printStackTrace();
        }
    }
}
