package com.dangdang.login;

/**
 * Receives the result of a logout: an error, or success.
 */
public interface LogoutListener {
    /**
     * Called instead of onLoggedOut when the logout does not succeed.
     */
    void onError(String msg);

    void onLoggedOut();
}
