/*
 * Builds the HTTPS GET for the WeChat user profile endpoint from an access token and an open id,
 * and passes the raw response string to the caller's callback.
 */
package com.dangdang.login.request;

import com.dangdang.zframework.network.Protocol;
import com.dangdang.zframework.network.request.StringRequest;
import com.dangdang.zframework.network.request.ResponseCallback;

public final class WeChatUserInfoRequest extends StringRequest {
    private String accessToken;
    private String openId;
    
    public WeChatUserInfoRequest(ResponseCallback<String> callback, String accessToken, String openId) {
        super(callback);
        this.accessToken = accessToken;
        this.openId = openId;
    }
    
    @Override
    public final String getUrl() {
        StringBuilder builder = new StringBuilder("https://api.weixin.qq.com/sns/userinfo?");
        // Both values are appended without URL encoding.
        builder.append("access_token=").append(accessToken);
        builder.append("&openid=").append(openId);
        return builder.toString();
    }
    
    @Override
    public final Protocol getProtocol() {
        return Protocol.HTTPS;
    }
}
