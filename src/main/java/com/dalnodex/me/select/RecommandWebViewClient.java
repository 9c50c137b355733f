/*
 * Drives the fragment's loading UI from web view events. The progress bar is reset and shown when
 * a page starts, and hidden when the page finishes or fails. When a page other than about:blank
 * finishes, refreshWebView is attached to the container below the search bar if it has no parent
 * yet. Every link is loaded in the same view.
 */
package com.dalnodex.me.select;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.dalnodex.me.R;

final class RecommandWebViewClient extends WebViewClient {

	final RecommandFragment fragment;

	RecommandWebViewClient(RecommandFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		fragment.progressBar.setVisibility(View.GONE);

		// hideLoading is skipped when the fragment has no activity or its activity is finishing.
		if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
			fragment.hideLoading(fragment.rootView);
		}

		// A blank page still hides the progress and loading views, but it never attaches the web
		// view.
		if ("about:blank".equals(url)) {
			return;
		}		
		// 显示网页内容
		try {
			// The parent check stops later page loads from adding the view again; addView on a
			// view that already has a parent throws IllegalStateException.
			if (fragment.refreshWebView != null && fragment.refreshWebView.getParent() == null) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				lp.addRule(RelativeLayout.BELOW, R.id.search_container);
				fragment.container.addView(fragment.refreshWebView, lp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		fragment.progressBar.setVisibility(View.VISIBLE);
		fragment.progressBar.setProgress(0);
	}

	
	@Override
	public final void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {		
		super.onReceivedError(view, errorCode, description, failingUrl);
		fragment.progressBar.setVisibility(View.GONE);
		fragment.hideLoading(fragment.rootView);
	}



	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps navigation inside this web view rather
		// than handing it to another app.
		view.loadUrl(url);
		return true;
	}
}
