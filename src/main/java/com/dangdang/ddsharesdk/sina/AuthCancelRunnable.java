/*
 * Runs on the UI thread after the Weibo authorize page is cancelled and reports the cancel to the
 * shared ShareDispatcher.
 */
package com.dangdang.ddsharesdk.sina;

import com.dangdang.ddsharesdk.ShareDispatcher;

final class AuthCancelRunnable implements Runnable {
    final AuthDialogListener listener;

    AuthCancelRunnable(AuthDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        ShareDispatcher.getInstance().onCancel();
    }
}
