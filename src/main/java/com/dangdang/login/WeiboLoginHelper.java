/*
 * Drives Weibo sign-in and sign-out through SinaShareHandle and shares its state with the
 * callbacks and handler it creates. authorize hands a WeiboAuthCallback to the share handle, and
 * that callback later reads this object's activity, public key, base url, product type and
 * ssoEnabled to send a third-party login request. logout works the same way with a
 * WeiboLogoutCallback that sends a LogoutRequest. Results of those requests return through the
 * WeiboHelperHandler built in the constructor, which reads the listener fields when each message
 * arrives.
 */
package com.dangdang.login;

import android.os.Handler;

import com.dangdang.ddsharesdk.sina.SinaShareHandle;
import com.dangdang.ddsharesdk.model.ShareContent;
import com.dangdang.zframework.BaseActivity;
import com.dangdang.zframework.util.AppInfo;

public final class WeiboLoginHelper {

    private final String appKey = "5";

    // 通过接口回调，登陆等状态
    WeiboLoginListener loginListener;
    WeiboLogoutListener logoutListener;

    BaseActivity activity;
    String tag;

    Handler handler;
    AppInfo helper;
    String baseUrl;
    String publicKey;
    // 是否SSO登录
    boolean ssoEnabled = false;
    ProductType productType;

    public WeiboLoginHelper(BaseActivity activity, String publicKey, String baseUrl, ProductType productType) {
        this.activity = activity;
        helper = new AppInfo(activity);
        tag = getClass().getName();
        handler = new WeiboHelperHandler(this);
        this.baseUrl = baseUrl;
        this.publicKey = publicKey;
        this.productType = productType;

    }

    public final void setLoginListener(WeiboLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /*
     * setting listeners...
     */
    public final void setLogoutListener(WeiboLogoutListener sl) {
        logoutListener = sl;
    }

    /**
     * Each call makes a new callback and share handle. With a null activity nothing is sent and no
     * listener is told.
     */
    public final void authorize() {
        ShareContent shareContent = new ShareContent();
        WeiboAuthCallback weiboAuthCb = new WeiboAuthCallback(this);
        if (activity != null) {
            SinaShareHandle handle = new SinaShareHandle(activity);
            handle.login(shareContent, weiboAuthCb);
        }
    }

    /*
     * 经SinaShareHandle处理后发送请求，成功或失败都会发送
     */
    public final void logout(String token) {
        ShareContent shareContent = new ShareContent();
        WeiboLogoutCallback weiboLogoutCb = new WeiboLogoutCallback(this, token);
        if (activity != null) {
            SinaShareHandle handle = new SinaShareHandle(activity);
            handle.logout(shareContent, weiboLogoutCb);
        }
    }

    /**
     * Clears the share handle's token. Unlike logout, it sends no LogoutRequest and calls no
     * listener.
     */
    public final void signOut() {
        if (activity != null) {
            SinaShareHandle shareHandle = new SinaShareHandle(activity);
            shareHandle.clearToken();
        }
    }
}
