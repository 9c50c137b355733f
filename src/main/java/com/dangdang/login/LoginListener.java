/*
 * Receives account login results from LoginHandler on the handler's thread.
 */
package com.dangdang.login;

public interface LoginListener {
    void onSuccess(UserInfo userInfo);

    void onFailure(String msg);
}
