package com.dalnodex.me.select;

/**
 * Clears the description view's animation and forces a redraw.
 */
final class DetailRefreshRunnable2 implements Runnable
{
	final DetailActivity activity;

	DetailRefreshRunnable2(DetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.descriptionView.clearAnimation();
		activity.descriptionView.invalidate();
	}
}
