/*
 * Builds the HTTPS GET that exchanges a WeChat OAuth authorization code for an access token, using
 * the app id and secret from AppConfig. The raw response string goes to the caller's callback.
 */
package com.dangdang.login.request;

import com.dangdang.ddsharesdk.AppConfig;
import com.dangdang.zframework.network.Protocol;
import com.dangdang.zframework.network.request.StringRequest;
import com.dangdang.zframework.network.request.ResponseCallback;

public final class WeChatAccessTokenRequest extends StringRequest {
    private String code;
    public WeChatAccessTokenRequest(ResponseCallback<String> callback, String param) {
        super(callback);
        this.code = param;
    }
    
    @Override
    public final String getUrl() {
        StringBuilder builder = new StringBuilder("https://api.weixin.qq.com/sns/oauth2/access_token?");
        builder.append("appid=").append(AppConfig.getWxAppId());
        builder.append("&secret=").append(AppConfig.getWxAppSecret());
        // The code is appended as given, without URL encoding.
        builder.append("&code=").append(code);
        builder.append("&grant_type=").append("authorization_code");
        return builder.toString();
    }
    
    @Override
    public final Protocol getProtocol() {
        return Protocol.HTTPS;
    }
}
