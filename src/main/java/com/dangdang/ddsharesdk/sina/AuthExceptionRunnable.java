/*
 * Forwards a WeiboException raised during authorization to the ShareDispatcher unchanged; unlike
 * the dialog-error path, it leaves stored tokens as they are.
 */
package com.dangdang.ddsharesdk.sina;

import com.dangdang.ddsharesdk.ShareDispatcher;

final class AuthExceptionRunnable implements Runnable {
    final AuthDialogListener listener;
    final WeiboException ex;

    AuthExceptionRunnable(AuthDialogListener listener, WeiboException ex) {
        this.listener = listener;
        this.ex = ex;
    }

    @Override
    public final void run() {
        ShareDispatcher.getInstance().onError(ex);
    }
}
