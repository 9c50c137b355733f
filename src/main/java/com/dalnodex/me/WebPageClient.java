/*
 * Shows the activity's progress bar reset to zero when a page starts, and hides it when the page
 * finishes or a load error is reported.
 */
package com.dalnodex.me;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient extends WebViewClient
{
  final WebActivity activity;

  WebPageClient(WebActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public final void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    activity.progressBar.setVisibility(View.GONE);
  }

  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    super.onPageStarted(view, url, favicon);
    activity.progressBar.setVisibility(View.VISIBLE);
    activity.progressBar.setProgress(0);
  }

  @Override
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    super.onReceivedError(view, errorCode, description, failingUrl);
    activity.progressBar.setVisibility(View.GONE);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    // Returning false lets the WebView load every clicked link itself instead of handing it to
    // another app.
    return false;
  }
}
