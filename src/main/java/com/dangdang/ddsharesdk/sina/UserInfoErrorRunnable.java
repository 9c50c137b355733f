/*
 * When the profile request fails, hides the loading dialog and clears stored Weibo data, so
 * isAuthorized is false on the next call. It then passes the exception to the dispatcher.
 */
package com.dangdang.ddsharesdk.sina;

import com.dangdang.ddsharesdk.ShareDispatcher;

final class UserInfoErrorRunnable implements Runnable {
    final UserInfoListener listener;
    final WeiboException e;

    UserInfoErrorRunnable(UserInfoListener listener, WeiboException e) {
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
