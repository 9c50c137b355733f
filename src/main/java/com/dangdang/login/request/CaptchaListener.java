/*
 * Receives the captcha image for a CaptchaRequest and passes it to that request's handler. On
 * success the bitmap and a list of codes decoded from the "codes" response header are sent
 * together as message 15. Any error, including a missing header, is sent as message 14 with the
 * network response.
 */
package com.dangdang.login.request;

import android.graphics.Bitmap;
import android.os.Message;

import com.dangdang.zframework.network.request.NetworkResponse;
import com.dangdang.zframework.network.request.ResponseCallback;
import com.dangdang.zframework.util.CodecUtil;

import java.util.HashMap;
import java.util.Map;

final class CaptchaListener implements ResponseCallback<Bitmap> {
    final CaptchaRequest owner;
    
    CaptchaListener(CaptchaRequest request) {
        this.owner = request;
    }
    
    @Override
    public final void onSuccess(Bitmap bitmap, NetworkResponse response) {
        try {
            // A missing header makes getBytes throw, which lands in the failure branch.
            String possibleCodes = response.headers.get("codes");
            byte[] bytes = CodecUtil.decode(possibleCodes.getBytes());
            // The decoded text is split on commas, so "a,b" yields two codes.
            String[] codes = new String(bytes).split(",");
            Map<String, Object> result = new HashMap<String, Object>();
            result.put("bitmap", bitmap);
            result.put("codes", codes);
            
            Message msg = owner.handler.obtainMessage(15, result);
            owner.handler.sendMessage(msg);
        } catch (Exception e) {
            Message msg = owner.handler.obtainMessage(14, response);
            owner.handler.sendMessage(msg);
        }
    }
    
    @Override
    public final void onFailure(NetworkResponse networkResponse) {
        Message msg = owner.handler.obtainMessage(14, networkResponse);
        owner.handler.sendMessage(msg);
    }
}
