/*
 * Handles a token response on the UI thread. It stores the token, expiry, uid and reminder time in
 * AuthDataStore, then installs the same token in the WeiboSdk singleton and continues with
 * TokenSuccessRunnable. An empty body is reported as an error at once.
 */
package com.dangdang.ddsharesdk.sina;

import android.app.Activity;
import android.text.TextUtils;

import com.dangdang.ddsharesdk.AppConfig;
import com.dangdang.ddsharesdk.ShareDispatcher;
import com.dangdang.ddsharesdk.auth.AuthDataStore;

import org.json.JSONException;
import org.json.JSONObject;

final class TokenCompleteRunnable implements Runnable {
    final TokenListener tokenListener;
    final String response;

    TokenCompleteRunnable(TokenListener tokenListener, String response) {
        this.tokenListener = tokenListener;
        this.response = response;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(response)) {
            ShareDispatcher.getInstance().onError(new WeiboException("get sina token fail"));
            return;
        }
        // Failures in this block are only printed; the second parse below decides whether an error
        // is reported.
        try {
            AuthDataStore authDS = AuthDataStore.getInstance(tokenListener.handle.context);
            JSONObject jsonObj = new JSONObject(response);
            authDS.putString("access_token", jsonObj.optString("access_token"));
            // Lifetimes arrive in seconds and are stored as absolute milliseconds, so expires_in
            // 7200 received at T becomes T + 7,200,000. A missing field reads as 0, which gives an
            // expiry of now.
            authDS.putLong("expires_in", System.currentTimeMillis() + (jsonObj.optLong("expires_in") * 1000));
            authDS.putString("uid", jsonObj.optString("uid"));
            authDS.putLong("remind_in", System.currentTimeMillis() + (jsonObj.optLong("remind_in") * 1000));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(response);
            String token = jsonObj.optString("access_token");
            long remindTime = jsonObj.optLong("expires_in");
            AccessToken accessToken = new AccessToken(token, AppConfig.getSinaAppSecret());
            accessToken.setTimestamp(System.currentTimeMillis() + (remindTime * 1000));
            // The SDK token is set before the next step, and runOnUiThread called from this
            // UI-thread Runnable runs TokenSuccessRunnable immediately.
            WeiboSdk.getInstance().setAccessToken(accessToken);
            ((Activity) tokenListener.handle.context).runOnUiThread(new TokenSuccessRunnable(TokenCompleteRunnable.this));
        } catch (JSONException ignored) {
            ignored.printStackTrace();
            ShareDispatcher.getInstance().onError(new WeiboException("get sina token fail"));
        }
    }
}
