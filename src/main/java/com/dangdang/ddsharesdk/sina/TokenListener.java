/*
 * Callback for the token-exchange request. It carries the flags chosen at authorization time and
 * moves both outcomes onto the Activity's UI thread.
 */
package com.dangdang.ddsharesdk.sina;

import android.app.Activity;
import android.util.Log;

final class TokenListener implements RequestListener {

    /**
     * TokenSuccessRunnable reads these flags to choose between fetching user info and posting the
     * share once the token is stored.
     */
    boolean shareAfter = false;
    boolean loginAfter = false;
    final SinaShareHandle handle;

    public TokenListener(SinaShareHandle handle, boolean shareAfter, boolean loginAfter) {
        super();
        this.handle = handle;
        this.shareAfter = shareAfter;
        this.loginAfter = loginAfter;
    }

    @Override
    public final void onError(WeiboException e) {
        Log.d(handle.tag, "GetTokenListener onError ");
        ((Activity) handle.context).runOnUiThread(new TokenErrorRunnable(this, e));
    }

    @Override
    public final void onComplete(String response) {
        Log.d(handle.tag, "GetTokenListener onComplete");
        ((Activity) handle.context).runOnUiThread(new TokenCompleteRunnable(this, response));
    }

}
