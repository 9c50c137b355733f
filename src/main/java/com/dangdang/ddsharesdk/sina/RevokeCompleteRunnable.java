/*
 * Handles the reply to a token-revoke request on the UI thread. An empty or unparsable body
 * becomes an error, and a successful result becomes a completion that carries the raw reply.
 */
package com.dangdang.ddsharesdk.sina;

import android.text.TextUtils;

import com.dangdang.ddsharesdk.ShareDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

final class RevokeCompleteRunnable implements Runnable {
    final RevokeListener listener;
    final String response;

    RevokeCompleteRunnable(RevokeListener listener, String response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(response)) {
            ShareDispatcher.getInstance().onError(new WeiboException("get sina token fail"));
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // A reply without a result key counts as success because the default is true. The
            // clear here repeats the one logout already made before sending the request.
            boolean result = json.optBoolean("result", true);
            if (result) {
                listener.handle.clearToken();
                ShareDispatcher.getInstance().onComplete(response);
            }
        } catch (JSONException ignored) {
            ignored.printStackTrace();
            ShareDispatcher.getInstance().onError(new WeiboException("get sina token fail"));
        }
    }
}
