/*
 * Handles the result of the Weibo authorization that WeiboLoginHelper.authorize starts. On
 * completion it builds a UserInfo from the profile JSON and from the token and uid kept in
 * AuthDataStore. Because autoLogin is always true, it then sends a ThirdLoginRequest whose result
 * goes to the helper's WeiboHelperHandler. Errors notify the helper's login listener and show a
 * toast; start and cancel do nothing.
 */
package com.dangdang.login;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dangdang.ddsharesdk.ShareCallback;
import com.dangdang.ddsharesdk.model.ShareContent;
import com.dangdang.ddsharesdk.auth.AuthDataStore;
import com.dangdang.login.request.ThirdLoginRequest;
import com.dangdang.zframework.log.Logger;

final class WeiboAuthCallback implements ShareCallback {

    final WeiboLoginHelper owner;

    final boolean autoLogin;

    WeiboAuthCallback(WeiboLoginHelper hostHelper) {
        owner = hostHelper;
        this.autoLogin = true;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(Exception e) {
        Log.v(owner.tag, "wb inter onShareError");
        if (owner.loginListener != null) {
            owner.loginListener.onFailure();
        }
        Toast.makeText(owner.activity.getApplicationContext(), R.string.wb_login_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Object response,ShareContent shareContent) {
        Log.v(owner.tag, "wb inter onShareComplete");
        try {
            // Any exception in this block, from a null response, bad JSON or a missing key, is
            // only logged and no listener is called.
            JSONObject reObj = JSON.parseObject(response.toString());
            UserInfo info = new UserInfo();
            String nickName = reObj.getString("screen_name");
            String avatarUrl = reObj.getString("avatar_large");
            info.nickName = nickName;
            info.headPortrait = avatarUrl;
            // Called before the static getString reads below; its return value is not kept.
            AuthDataStore.getInstance(owner.activity);
            info.accessToken = AuthDataStore.getString("access_token", "");
            info.userPubId = AuthDataStore.getString("uid", "");
            String genderStr = reObj.getString("gender");
            // Gender maps "m" to 1, "f" to 2 and anything else to 0. A missing gender key leaves
            // genderStr null, and equals then throws into the catch.
            if (genderStr.equals("m")) {
                info.gender = 1;
            } else if (genderStr.equals("f")) {
                info.gender = 2;
            } else {
                info.gender = 0;
            }
            if (this.autoLogin) {
                String deviceId = owner.helper.getDeviceId();
                // Uses the public key and base url given to the helper's constructor. Of what was
                // just read from AuthDataStore, the uid (info.userPubId) is sent as cust_third_id;
                // the access token is not sent.
                ThirdLoginRequest request = new ThirdLoginRequest(owner.handler, "5",
                        deviceId, owner.publicKey, info, owner.baseUrl, false, owner.productType);
                request.setFetchCustInfo(owner.ssoEnabled);
                owner.activity.sendRequest(request);
            } else if (owner.loginListener != null) {
                owner.loginListener.onSuccess(info);
            }
        } catch (Exception e) {
            Logger.d(owner.tag, e.toString());
        }
    }

    @Override
    public void onCancel() {

    }

}
