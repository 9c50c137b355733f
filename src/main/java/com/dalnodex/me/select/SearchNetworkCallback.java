package com.dalnodex.me.select;

import com.dangdang.zframework.network.request.NetworkResponse;
import com.dangdang.zframework.network.request.ResponseCallback;

/**
 * On a successful response the hot-word page is loaded from hotWordUrl; failures are ignored.
 */
final class SearchNetworkCallback implements ResponseCallback {

	final SearchActivity activity;

	SearchNetworkCallback(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(NetworkResponse response) {
	}

	@Override
	public final void onSuccess(Object result, NetworkResponse response) {
		if (activity.hotWordWebView != null) {
			activity.hotWordWebView.loadUrl(activity.hotWordUrl);
		}
	}
}
