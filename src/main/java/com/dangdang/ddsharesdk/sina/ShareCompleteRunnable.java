/*
 * After a post succeeds, hides the handle's loading dialog if one was ever created and passes the
 * raw response to the ShareDispatcher as the share result.
 */
package com.dangdang.ddsharesdk.sina;

import com.dangdang.ddsharesdk.ShareDispatcher;

final class ShareCompleteRunnable implements Runnable {
    final ShareListener listener;
    final String response;

    ShareCompleteRunnable(ShareListener listener, String response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public final void run() {
        if (listener.handle.dialog != null) {
            listener.handle.dialog.dismiss();
        }
        ShareDispatcher.getInstance().onComplete(response);
    }
}
