/*
 * Item click listener that opens the detail for the tapped row by passing its adapter position to
 * RankActivity; the row id is not used.
 */
package com.dalnodex.me.select;

import android.view.View;
import android.widget.AdapterView;

final class RankItemClickListener implements AdapterView.OnItemClickListener
{
	final RankActivity activity;

	RankItemClickListener(RankActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		RankActivity.openDetail(activity, position);
	}
}
