/*
 * Base for fragments that show a web page. createView inflates the layout, and initWebView then
 * hides the scrollbars, turns on JavaScript and wires in the progress client and the long-press
 * blocker; it dereferences webView, so that field must be assigned first.
 */
package com.dalnodex.me.base;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.R;

public abstract class BaseStoreHtmlFragment extends MyBaseFragment {
	public WebView webView;
	
	public ProgressBar progressBar;
	
	/**
	 * Shared with ProgressChromeClient, which pushes page progress into progressBar when that
	 * field is set.
	 */
	protected final WebChromeClient chromeClient = new ProgressChromeClient(this);

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.store_base_html_fragment, null);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	protected final void initWebView() {
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setVerticalScrollbarOverlay(false);
		webView.setScrollbarFadingEnabled(false);
		try {
			webView.getSettings().setJavaScriptEnabled(true);
		} catch (Exception e) {
			Logger.d(logTag, e.toString());
		}
		webView.setWebChromeClient(chromeClient);
		webView.setOnLongClickListener(new LongClickBlocker(this));
	}
}
