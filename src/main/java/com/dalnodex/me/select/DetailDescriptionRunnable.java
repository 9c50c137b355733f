/*
 * Runnable that stops any animation on the detail activity's description view and then forces it
 * to redraw.
 */
package com.dalnodex.me.select;

final class DetailDescriptionRunnable implements Runnable
{
	final DetailActivity activity;

	DetailDescriptionRunnable(DetailActivity activity)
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
