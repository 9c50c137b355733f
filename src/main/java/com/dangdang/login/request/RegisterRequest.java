/*
 * Registers an account by POSTing a URL-encoded username, password and code to the registerV2
 * action. The handler receives message 5 on success. It receives message 4 with the server's error
 * message otherwise, or an empty string when the request or parsing failed.
 */
package com.dangdang.login.request;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.network.HttpMethod;
import com.dangdang.zframework.network.request.NetworkResponse;

public final class RegisterRequest extends BaseLoginRequest {
    private Handler handler;
    
    private String userName;
    private String password;
    private String code;
    private String baseUrl;
    
    public RegisterRequest(Handler handler, String userName, String password,
    		String code, String baseUrl) {
        this.handler = handler;
        // Encoding happens once here and getParams appends the stored values unchanged; a null
        // input becomes an empty value.
        this.userName = this.urlEncode(userName);
        this.password = this.urlEncode(password);
        this.code = this.urlEncode(code);
        this.baseUrl = baseUrl;
    }
    
    @Override
    protected final void onSuccess(ResultInfo response, JSONObject json) {
        // Success needs both a data object and status code "0"; a reply with no status gives null
        // json and a null error message.
        if (json != null && isSuccess()) {
            handler.sendEmptyMessage(5);
        } else {
            Message msg = handler.obtainMessage(4, response.errorMessage);
            handler.sendMessage(msg);
        }
    }
    
    @Override
    protected final void onFailure(NetworkResponse error) {
        Message msg = handler.obtainMessage(4, "");
        handler.sendMessage(msg);
    }
    
    @Override
    public final void appendParams(StringBuilder sb) {
    }
    
    @Override
    public final String getBaseUrl() {
        return baseUrl;
    }
    
    @Override
    public final String getActionName() {
        return "registerV2";
    }

	@Override
	public final HttpMethod getMethod() {
		return HttpMethod.POST;
	}
	
	@Override
	public final String getParams() {
		StringBuilder sb = new StringBuilder();
		sb.append("&userName=").append(userName);
        sb.append("&passWord=").append(password);
        sb.append("&code=").append(code);
        return sb.toString();
	}
}
