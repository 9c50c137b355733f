/*
 * Logs out a token with a GET to the logoutV2 action. The handler gets message 9 when the server
 * returns code "0" with data. Otherwise it gets message 8 with the server's error message, or an
 * empty string on a network or parse failure.
 */
package com.dangdang.login.request;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.network.request.NetworkResponse;

public final class LogoutRequest extends BaseLoginRequest {
    private Handler handler;
    
    private String token;
    private String baseUrl;
    
    public LogoutRequest(Handler handler, String token, String baseUrl) {
        this.handler = handler;
        this.baseUrl = baseUrl;
        this.token = token;
    }
    
    @Override
    protected final void onSuccess(ResultInfo response, JSONObject json) {
        if (json != null && isSuccess()) {
            handler.sendEmptyMessage(9);
        } else {
            Message msg = handler.obtainMessage(8, response.errorMessage);
            handler.sendMessage(msg);
        }
    }
    
    @Override
    protected final void onFailure(NetworkResponse error) {
        Message msg = handler.obtainMessage(8, "");
        handler.sendMessage(msg);
    }
    
    @Override
    public final void appendParams(StringBuilder sb) {
        // The token is appended as given, without URL encoding.
        sb.append("&token=").append(token);
    }
    
    @Override
    public final String getBaseUrl() {
        return baseUrl;
    }
    
    @Override
    public final String getActionName() {
        return "logoutV2";
    }
}
