/*
 * Pulling down reloads the fragment's HTML, and pulling up only ends the refresh animation.
 */
package com.dalnodex.me.select;

import com.dangdang.zframework.view.pulltorefresh.OnRefreshListener;

final class RecommandRefreshListener implements OnRefreshListener {

	final RecommandFragment fragment;

	RecommandRefreshListener(RecommandFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPullDownToRefresh() {	
		// When webView is null, the call returns without touching the refresh view.
		if(fragment.webView!=null){
			fragment.webView.stopLoading();
			fragment.loadHtml();		
			// The refresh ends right after loadHtml is called, not when the page finishes loading.
			fragment.refreshWebView.onRefreshComplete();
		}
	}

	@Override
	public final void onPullUpToRefresh() {
		fragment.refreshWebView.onRefreshComplete();
	}	
}
