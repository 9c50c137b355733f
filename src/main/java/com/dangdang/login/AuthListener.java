package com.dangdang.login;

/**
 * Receives authorization errors and cancellation.
 */
public interface AuthListener {
    void onError(String msg);

    void onCancel2();
}
