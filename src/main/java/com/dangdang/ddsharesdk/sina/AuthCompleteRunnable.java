/*
 * Exchanges the code from a finished Weibo authorize page for an access token. The POST goes out
 * with a TokenListener that carries the listener's shareAfter and loginAfter flags on to the step
 * after the token.
 */
package com.dangdang.ddsharesdk.sina;

import android.os.Bundle;
import android.text.TextUtils;

import com.dangdang.ddsharesdk.AppConfig;

final class AuthCompleteRunnable implements Runnable {
    final AuthDialogListener listener;
    final Bundle bundle;

    AuthCompleteRunnable(AuthDialogListener listener, Bundle bundle) {
        this.listener = listener;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        if (bundle != null) {
            String code = bundle.getString("code");
            // The token request is only sent when the bundle holds a non-empty code. The loading
            // dialog is shown first and stays up until a later token, user-info or share Runnable
            // dismisses it.
            if (!TextUtils.isEmpty(code)) {
                listener.handle.showDialog();
                RequestParams params = new RequestParams();
                params.put("client_id", AppConfig.getSinaAppKey());
                params.put("client_secret", AppConfig.getSinaAppSecret());
                params.put("grant_type", "authorization_code");
                params.put("code", bundle.getString("code"));
                params.put("redirect_uri", AppConfig.getSinaRedirectUrl());
                params.put("forcelogin", "true");
                HttpRequest httpRequest = new HttpRequest(WeiboSdk.getInstance());
                String url = "https://open.weibo.cn/oauth2/access_token";
                httpRequest.request(listener.handle.context, url, params, "POST", new TokenListener(listener.handle,
                        listener.shareAfter, listener.loginAfter));
            }

        }
    }
}
