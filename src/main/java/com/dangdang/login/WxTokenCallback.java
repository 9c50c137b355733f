/*
 * Second step of WeChat login. It reads access_token and openid from the token response and sends
 * a WeChatUserInfoRequest, whose result goes to a WxUserCallback that carries both values. A
 * network failure posts code 12 to the helper's WxHandler, which calls the listener's onError.
 */
package com.dangdang.login;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dangdang.login.request.WeChatUserInfoRequest;
import com.dangdang.zframework.network.request.NetworkResponse;
import com.dangdang.zframework.network.request.ResponseCallback;

final class WxTokenCallback implements ResponseCallback {

    final WxLoginHelper owner;

    WxTokenCallback(WxLoginHelper hostHelper) {
        owner = hostHelper;
    }

    @Override
    public void onFailure(NetworkResponse res) {
        Log.v(owner.tag, "wx inter getAccessToken GetWxTokenRequest failed " + res.statusCode);
        android.os.Message msg = owner.handler.obtainMessage(12, res);
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(Object obj, NetworkResponse res) {
        // obj is cast to String. Parse errors are not caught here, so no message is posted for
        // them.
        JSONObject reObj = JSON.parseObject((String) obj);
        String access_token = reObj.getString("access_token");
        String openid = reObj.getString("openid");
        ResponseCallback cb = new WxUserCallback(owner, openid, access_token);
        WeChatUserInfoRequest request = new WeChatUserInfoRequest(cb, access_token, openid);
        owner.activity.sendRequest(request);
    }
}
