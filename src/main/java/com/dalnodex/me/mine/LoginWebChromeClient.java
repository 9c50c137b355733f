/*
 * Copies the login WebView's loading progress, from 0 to 100, to the activity's progress bar on
 * every change.
 */
package com.dalnodex.me.mine;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class LoginWebChromeClient extends WebChromeClient {

    final LoginActivity activity;

    LoginWebChromeClient(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.progressBar.setProgress(newProgress);
    }
}
