/*
 * Click listener that opens the detail activity's download list whenever the view it is attached
 * to is tapped.
 */
package com.dalnodex.me.select;

import android.view.View;

final class DetailDownloadClickListener implements View.OnClickListener
{
	final DetailActivity activity;

	DetailDownloadClickListener(DetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.openDownloadList();
	}
}
