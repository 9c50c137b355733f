/*
 * On an authorize-page error, prints the error and wipes the stored Weibo token and user data
 * through the handle. It then reports a new WeiboException to the dispatcher in place of the
 * dialog error.
 */
package com.dangdang.ddsharesdk.sina;

import com.dangdang.ddsharesdk.ShareDispatcher;

final class AuthErrorRunnable implements Runnable {
    final AuthDialogListener listener;
    final WeiboDialogError error;

    AuthErrorRunnable(AuthDialogListener listener, WeiboDialogError error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public final void run() {
        error.printStackTrace();
        listener.handle.clearToken();
        ShareDispatcher.getInstance().onError(new WeiboException("get sina code fail"));
    }
}
