package com.dalnodex.me.select;

import android.view.View;

/**
 * Click handler that opens the download list of the owning detail screen.
 */
final class DetailClickListener2 implements View.OnClickListener
{
	final DetailActivity activity;

	DetailClickListener2(DetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.openDownloadList();
	}
}
