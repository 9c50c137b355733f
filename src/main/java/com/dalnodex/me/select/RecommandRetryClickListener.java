/*
 * Click listener for the failure tip's retry view that asks the callback's fragment to load its
 * HTML again.
 */
package com.dalnodex.me.select;

import android.view.View;

final class RecommandRetryClickListener implements View.OnClickListener
{
	final RecommandRequestCallback callback;

	RecommandRetryClickListener(RecommandRequestCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public final void onClick(View v)
	{
		callback.fragment.loadHtml();
	}
}
