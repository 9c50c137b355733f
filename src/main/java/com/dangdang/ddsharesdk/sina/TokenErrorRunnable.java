/*
 * When the code-for-token exchange fails, hides the loading dialog shown by AuthCompleteRunnable,
 * clears stored Weibo data and passes the exception to the dispatcher.
 */
package com.dangdang.ddsharesdk.sina;

import com.dangdang.ddsharesdk.ShareDispatcher;

final class TokenErrorRunnable implements Runnable {
    final TokenListener listener;
    final WeiboException e;

    TokenErrorRunnable(TokenListener listener, WeiboException e) {
        this.listener = listener;
        this.e = e;
    }

    @Override
    public final void run() {
        if (listener.handle.dialog != null) {
            listener.handle.dialog.dismiss();
        }
        listener.handle.clearToken();
        ShareDispatcher.getInstance().onError(e);
    }
}
