/*
 * Click listener that reloads RankActivity data with the flag true, the same call the load button
 * makes.
 */
package com.dalnodex.me.select;

import android.view.View;

final class RankReloadClickListener implements View.OnClickListener
{
	final RankActivity activity;

	RankReloadClickListener(RankActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		RankActivity.loadData(activity, true);
	}
}
