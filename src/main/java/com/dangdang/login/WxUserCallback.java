/*
 * Last WeChat step: turns the user-info JSON into a UserInfo that also holds the openid and access
 * token from the token step. If authPending was set by startWxLogin, it sends a third-party login;
 * otherwise it posts the UserInfo as code 13 to WxHandler. A failed user-info request posts code
 * 12, which WxHandler turns into onError.
 */
package com.dangdang.login;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dangdang.login.request.ThirdLoginRequest;
import com.dangdang.zframework.network.request.NetworkResponse;
import com.dangdang.zframework.network.request.ResponseCallback;

final class WxUserCallback implements ResponseCallback {

    final WxLoginHelper owner;

    final String openId;
    final String accessToken;

    WxUserCallback(WxLoginHelper hostHelper, String openId, String accessToken) {
        owner = hostHelper;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    @Override
    public void onFailure(NetworkResponse res) {
        android.os.Message msg = owner.handler.obtainMessage(12, res);
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(Object obj, NetworkResponse res) {
        JSONObject reObj = JSON.parseObject((String) obj);
        String nickname = reObj.getString("nickname");
        // getIntValue returns 0 when sex is absent, so gender is otherwise copied as the number in
        // the response.
        int gender = reObj.getIntValue("sex");
        String head = reObj.getString("headimgurl");
        if (!TextUtils.isEmpty(head)) {
            // Replaces the last character of the avatar URL with "96", so a URL ending in "/0"
            // ends in "/96". A null or empty head is left unchanged.
            head = head.substring(0, head.length() - 1) + "96";
        }
        UserInfo info = new UserInfo();
        info.userPubId = this.openId;
        info.accessToken = this.accessToken;
        info.nickName = nickname;
        info.gender = gender;
        info.headPortrait = head;
        if (owner.authPending) {// 自动登录
            String deviceId = owner.helper.getDeviceId();
            // Like Weibo, this passes the public key and base url given to the helper.
            ThirdLoginRequest request = new ThirdLoginRequest(owner.handler, "200",
                    deviceId, owner.publicKey, info, owner.baseUrl, true, owner.productType);
            // ssoMode starts false in WxLoginHelper and is not changed there.
            request.setFetchCustInfo(owner.ssoMode);
            owner.activity.sendRequest(request);
        } else {// 返回数据
            // Code 13 reaches onWxSuccess through WxHandler.
            android.os.Message msg = owner.handler.obtainMessage(13, info);
            owner.handler.sendMessage(msg);
        }
    }
}
