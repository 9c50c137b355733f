/*
 * Passes a failed revoke request's WeiboException to the ShareDispatcher on the UI thread; logout
 * cleared the stored tokens before the request was sent.
 */
package com.dangdang.ddsharesdk.sina;

import com.dangdang.ddsharesdk.ShareDispatcher;

final class RevokeErrorRunnable implements Runnable {
    final RevokeListener listener;
    final WeiboException e;

    RevokeErrorRunnable(RevokeListener listener, WeiboException e) {
        this.listener = listener;
        this.e = e;
    }

    @Override
    public final void run() {
        ShareDispatcher.getInstance().onError(e);
    }
}
