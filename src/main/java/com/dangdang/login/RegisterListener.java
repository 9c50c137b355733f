package com.dangdang.login;

/**
 * Receives the result of a registration: failure text, or success.
 */
public interface RegisterListener {
    /**
     * Called instead of onRegistered, with the failure text.
     */
    void onRegisterFailed(String message);

    void onRegistered();
}
