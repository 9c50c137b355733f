/*
 * Created on each call to WeiboLoginHelper.logout, carrying the token to send once the share
 * handle finishes.
 */
package com.dangdang.login;

import com.dangdang.ddsharesdk.ShareCallback;
import com.dangdang.ddsharesdk.model.ShareContent;
import com.dangdang.login.request.LogoutRequest;

/**
 * Sends a LogoutRequest for the given token after the share handle's logout, whether it succeeded or
 * failed.
 */
final class WeiboLogoutCallback implements ShareCallback  {

    final WeiboLoginHelper owner;
    final String token;

    WeiboLogoutCallback(WeiboLoginHelper hostHelper, String token) {
        owner = hostHelper;
        this.token = token;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(Exception e) {
        // The request's result reaches the owner's WeiboHelperHandler, whose codes 8 and 9 call
        // the logout listener.
        LogoutRequest request = new LogoutRequest(owner.handler, token, owner.baseUrl);
        owner.activity.sendRequest(request);
    }

    @Override
    public void onComplete(Object bundle,ShareContent shareContent) {
        LogoutRequest request = new LogoutRequest(owner.handler, token, owner.baseUrl);
        owner.activity.sendRequest(request);
    }

    @Override
    public void onCancel() {

    }
}
