package com.dangdang.login;

/**
 * Completion or failure of a Weibo logout.
 */
public interface WeiboLogoutListener {
    /**
     * Neither callback carries any detail of the result.
     */
    void onComplete();

    void onLogoutFailed();
}
