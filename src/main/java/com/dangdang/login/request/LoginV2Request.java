/*
 * Posts a username and password login and reports the result to a handler. On success, message 1
 * carries a UserInfo built from the token, the public user id and the nested user object. On
 * failure, message 0 carries the server's error message, or an empty string when the request or
 * parsing failed. Credentials are URL-encoded once in the constructor and sent in the POST body
 * rather than the URL.
 */
package com.dangdang.login.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.login.ProductType;
import com.dangdang.login.UserInfo;
import com.dangdang.zframework.network.HttpMethod;
import com.dangdang.zframework.network.request.NetworkResponse;

public final class LoginV2Request extends BaseLoginRequest {
    private Handler handler;
    
    private String userName;
    private String password;
    private String code;
    private String key;
    private String baseUrl;
    private int loginClient;
    
    public LoginV2Request(Handler handler, String userName, String password,
    		String code, String key, String baseUrl, ProductType loginClient) {
        this.handler = handler;
        // urlEncode turns a null argument into an empty string, so a missing code or key is sent
        // as an empty value.
        this.userName = this.urlEncode(userName);
        this.password = this.urlEncode(password);
        this.code = this.urlEncode(code);
        this.key = this.urlEncode(key);
        this.baseUrl = baseUrl;
        this.loginClient = ProductType.getCode(loginClient);
    }
    
    @Override
    protected final void onSuccess(ResultInfo response, JSONObject json) {
        // json is null when the reply had no status, and then errorMessage is null as well.
        if (json != null && isSuccess()) {
            UserInfo userInfo = new UserInfo();
            userInfo.token = json.getString("token");
            userInfo.userPubId = json.getString("userPubId");
            JSONObject temp = json.getJSONObject("user");
            String nickName = temp.getString("nickName");
            // A null or empty nickName falls back to the account's userName.
            userInfo.nickName = TextUtils.isEmpty(nickName) ? temp.getString("userName") : nickName;
            userInfo.headPortrait = temp.getString("headportrait");
            Message msg = handler.obtainMessage(1, userInfo);
            handler.sendMessage(msg);
        } else {
            Message msg = handler.obtainMessage(0, response.errorMessage);
            handler.sendMessage(msg);
        }
    }
    
    @Override
    protected final void onFailure(NetworkResponse error) {
        // An empty string, rather than a server message, marks network or parse failures.
        Message msg = handler.obtainMessage(0, "");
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
        return "loginV2";
    }
    
    @Override
    public final HttpMethod getMethod() {
        return HttpMethod.POST;
    }
    
    @Override
    public final String getParams() {
        // The body begins with "&", and the same key is sent under both key and pdfkey.
        StringBuilder sb = new StringBuilder();
        sb.append("&userName=").append(userName);
        sb.append("&passWord=").append(password);
        sb.append("&code=").append(code);
        sb.append("&key=").append(key);
        sb.append("&pdfkey=").append(key);
        sb.append("&loginClient=").append(loginClient);
        return sb.toString();
    }
}
