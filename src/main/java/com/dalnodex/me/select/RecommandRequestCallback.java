/*
 * Handles the result of the recommend page request. On success it hides the loading view, loads
 * the fragment's url into the web view and adds the refresh view. On failure it blanks the web
 * view and shows a tip for the status code, whose retry view gets a listener.
 */
package com.dalnodex.me.select;

import com.dangdang.zframework.network.request.NetworkResponse;
import com.dangdang.zframework.network.request.ResponseCallback;

final class RecommandRequestCallback implements ResponseCallback
{
	final RecommandFragment fragment;

	RecommandRequestCallback(RecommandFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onFailure(NetworkResponse response)
	{
		fragment.hideLoading(fragment.container);
		fragment.webView.loadUrl("about:blank");
		fragment.showTip(fragment.container, response.statusCode)
				.getRetryView().setOnClickListener(new RecommandRetryClickListener(this));
	}

	@Override
	public final void onSuccess(Object data, NetworkResponse response)
	{
		fragment.hideLoading(fragment.container);
		fragment.webView.loadUrl(fragment.url);
		RecommandFragment.addRefreshView(fragment);
	}
}
