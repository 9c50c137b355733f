// Stand-in for the Weibo SDK's Weibo object: a machine that can't reach Weibo, so authorisation fails.
package com.dangdang.ddsharesdk.sina;

import android.app.Activity;

public final class WeiboSdk {

    private static final WeiboSdk instance = new WeiboSdk();

    private AccessToken accessToken;

    private WeiboSdk() {
    }

    public static WeiboSdk getInstance() {
        return instance;
    }

    /** Weibo is never reached, so the app key and secret go nowhere. */
    public static void init(String appKey, String appSecret) {
    }

    /** Weibo is never reached, so there is no page to come back from. */
    public void setRedirectUri(String redirectUri) {
    }

    public void clearAuth() {
        accessToken = null;
    }

    /** The authorisation page can't be loaded, so the listener is told of the error. */
    public void authorize(Activity activity, WeiboAuthListener listener) {
        listener.onError(new WeiboDialogError("cannot reach Weibo to authorize"));
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
