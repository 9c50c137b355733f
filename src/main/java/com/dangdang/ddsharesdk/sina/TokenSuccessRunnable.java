/*
 * Chooses the step after a token is stored. With shareAfter true, which login sets, it fetches
 * user info; otherwise it posts the share, fetching user info first when loginAfter is set.
 */
package com.dangdang.ddsharesdk.sina;

final class TokenSuccessRunnable implements Runnable {
    final TokenCompleteRunnable parent;

    TokenSuccessRunnable(TokenCompleteRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        if (parent.tokenListener.shareAfter) {
            parent.tokenListener.handle.fetchUserInfo();
        } else {
            if (parent.tokenListener.loginAfter) {
                parent.tokenListener.handle.fetchUserInfo();
            }
            parent.tokenListener.handle.postShare();
        }
    }
}
