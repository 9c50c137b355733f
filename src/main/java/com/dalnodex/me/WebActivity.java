/*
 * Shows a web page whose title and URL come from the launching intent, with a progress bar driven
 * by WebPageClient and WebProgressClient. The WebView is created in code with the application
 * context and added to a container; releaseData detaches and destroys it. handleIntent runs on
 * creation and for each new intent. For messages not yet read, it sends an OpenNotificationRequest
 * and marks the id read in SearchHistoryStore.
 */
package com.dalnodex.me;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.db.SearchHistoryStore;
import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.request.OpenNotificationRequest;

public class WebActivity extends MyBaseActivity implements View.OnClickListener
{
  /**
   * Package-private so the client classes can show, hide and advance it.
   */
  ProgressBar progressBar;
  private WebView webView;
  protected final WebViewClient webViewClient = new WebPageClient(this);
  protected final WebChromeClient webChromeClient = new WebProgressClient(this);

  @Override
  protected final void initData()
  {
    setContentView(R.layout.activity_web);
    progressBar = (ProgressBar) findViewById(R.id.pb_progress);
    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_container);
    webView = new WebView(getApplicationContext());
    linearLayout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    try
    {
      webView.getSettings().setJavaScriptEnabled(true);
    }
    catch (Exception e)
    {
      Logger.d(logTag, e.toString());
    }
    webView.setWebViewClient(webViewClient);
    webView.setWebChromeClient(webChromeClient);
    // This listener consumes every long press.
    webView.setOnLongClickListener(new WebLongClickListener(this));
    findViewById(R.id.iv_top_right_btn).setVisibility(View.INVISIBLE);
    findViewById(R.id.ll_bamboo_wallet).setOnClickListener(this);
    handleIntent(getIntent());
  }

  @Override
  protected final void releaseData()
  {
    if (webView != null)
    {
      try
      {
        // Detaches the view from its parent before destroy, so it is out of the view tree when
        // torn down.
        if (webView.getParent() != null)
        {
          ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
      }
      catch (Exception e)
      {
        Logger.d(logTag, e.toString());
      }
    }
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
      case R.id.ll_bamboo_wallet:
        finish();
        break;
    }
  }

  @Override
  public void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    handleIntent(intent);
  }

  private void handleIntent(Intent intent)
  {
    String title = intent.getStringExtra("title");
    ((TextView) findViewById(R.id.tv_title)).setText(title);
    String url = intent.getStringExtra("url");
    webView.loadUrl(url);

    // A missing read flag counts as unread, so the request is sent and the id marked.
    if (!intent.getBooleanExtra("read", false))
    {
      try
      {
        String msgId = intent.getStringExtra("msgId");
        sendRequest(new OpenNotificationRequest(msgId));
        SearchHistoryStore.getInstance(WebActivity.this).markRead(msgId);
      }
      catch (Exception e)
      {
        Logger.d(logTag, e.toString());
      }
    }
  }
}
