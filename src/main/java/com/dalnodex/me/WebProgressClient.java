/*
 * Copies each load progress value, from 0 to 100, into the activity's progress bar, which
 * WebPageClient shows and hides.
 */
package com.dalnodex.me;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebProgressClient extends WebChromeClient
{
  final WebActivity activity;

  WebProgressClient(WebActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public final void onProgressChanged(WebView view, int newProgress)
  {
    super.onProgressChanged(view, newProgress);
    activity.progressBar.setProgress(newProgress);
  }
}
