/*
 * Links the login WebView's page lifecycle to the activity's UI. The progress bar is shown and
 * reset at page start and hidden at finish. The root loading overlay is hidden on finish or error
 * unless the activity has pendingRefresh set. Link navigation is handed to activity.handleUrl, and
 * any SSL error cancels the load.
 */
package com.dalnodex.me.mine;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dangdang.zframework.log.Logger;

final class LoginWebViewClient extends WebViewClient {

    final LoginActivity activity;

    LoginWebViewClient(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        Logger.d("LoginActivity", "onPageStarted url = " + url);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(0);
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        Logger.d("LoginActivity", "onPageFinished url = " + url);
        activity.progressBar.setVisibility(View.GONE);

        // While pendingRefresh is true, the overlay is left in place by this callback.
        if (!activity.pendingRefresh) {
            activity.hideLoading(activity.rootLayout);
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        Logger.d("LoginActivity", "onReceivedError url = " + failingUrl);

        // The error path uses the same pendingRefresh rule as onPageFinished.
        if (!activity.pendingRefresh) {
            activity.hideLoading(activity.rootLayout);
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        Logger.d("LoginActivity", "onReceivedSslError");
        // cancel stops the load instead of continuing past the certificate error.
        sslErrorHandler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Logger.d("LoginActivity", "shouldOverrideUrlLoading url = " + url);
        // When handleUrl returns true, the WebView does not load the URL itself; false lets it
        // load normally.
        return activity.handleUrl(url);
    }
}
