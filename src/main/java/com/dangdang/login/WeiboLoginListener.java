/*
 * Receives Weibo login results from WeiboHelperHandler and from the error path of
 * WeiboAuthCallback.
 */
package com.dangdang.login;

public interface WeiboLoginListener {
    void onSuccess(UserInfo userInfo);

    void onFailure();
}
