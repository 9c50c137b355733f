package com.dangdang.login;

/**
 * Receives status text and a dismiss signal.
 */
public interface StatusListener {
    void onStatus(String statusStr);

    void onDismiss();
}
