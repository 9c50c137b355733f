/*
 * Requests a captcha image from the login service, with the given handler notified through
 * CaptchaListener.
 */
package com.dangdang.login.request;

import android.os.Handler;

import com.dangdang.zframework.network.request.SimpleRequest;

public final class CaptchaRequest extends SimpleRequest {
    private String url;
    Handler handler;
    
    public CaptchaRequest(Handler handler, String baseUrl) {
        this.listener = new CaptchaListener(this);
        this.handler = handler;
        
        // "action=" is appended directly, so the base URL must carry its own query separator.
        url = baseUrl + "action=getCaptcha";
    }
    
    @Override
    public final String getUrl() {
        return url;
    }
}
