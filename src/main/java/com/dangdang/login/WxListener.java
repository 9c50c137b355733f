/*
 * Receives WeChat login results from WxHandler after the token, user-info and optional third-party
 * login steps.
 */
package com.dangdang.login;

public interface WxListener {
    void onWxSuccess(UserInfo userInfo);

    void onError();
}
