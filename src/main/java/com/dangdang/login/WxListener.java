package com.dangdang.login;

/**
 * Result of a WeChat login or user-info fetch.
 */
public interface WxListener {
    void onSuccess2(UserInfo paramUserInfo);

    void onError();
}
