/*
 * Click listener that starts a RankActivity data load with the flag true each time it is tapped.
 */
package com.dalnodex.me.select;

import android.view.View;

final class RankLoadClickListener implements View.OnClickListener
{
	final RankActivity activity;

	RankLoadClickListener(RankActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		RankActivity.loadData(activity, true);
	}
}
