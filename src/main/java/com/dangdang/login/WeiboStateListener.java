package com.dangdang.login;

/**
 * Completion or cancellation reported for Weibo.
 */
public interface WeiboStateListener {
    void onComplete();

    void onCancel();
}
