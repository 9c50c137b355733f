package com.dalnodex.me.select;

import com.dangdang.zframework.view.pulltorefresh.OnRefreshListener;

/**
 * Pull-down reloads the web page; pull-up only ends the refresh gesture.
 */
final class RecommandRefreshListener implements OnRefreshListener {

	final RecommandFragment activity;

	RecommandRefreshListener(RecommandFragment activity) {
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh() {	
		// Before the web view exists there is nothing to reload, and the refresh indicator is left
		// as is.
		if(activity.webView!=null){
			activity.webView.stopLoading();
			activity.loadHtml();		
			activity.refreshWebView.onRefreshComplete();
		}
	}

	@Override
	public final void onPullUpToRefresh() {
		activity.refreshWebView.onRefreshComplete();
	}	
}
