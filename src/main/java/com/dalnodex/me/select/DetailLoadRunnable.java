/*
 * Runnable that resets the works list's animation, then either starts an audio load or fills the
 * list from chapters the work already holds.
 */
package com.dalnodex.me.select;

final class DetailLoadRunnable implements Runnable
{
	final DetailActivity activity;

	DetailLoadRunnable(DetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.worksList.clearAnimation();
		activity.worksList.invalidate();
		// An empty chapter list triggers a load with true. A filled list is bound and populated
		// only while the list reports it is not yet loaded.
		if (activity.work.chapters.isEmpty())
		{
			DetailActivity.loadAudios(activity, true);
		}
		else if (!activity.worksList.isLoaded())
		{
			activity.worksList.setData(activity.work.chapters,
					activity.handler);
			activity.worksList.populateItems();
		}
	}
}
