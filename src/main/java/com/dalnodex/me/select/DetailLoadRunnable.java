package com.dalnodex.me.select;

/**
 * Clears the works list animation, then either loads data or rebinds the cached audios.
 */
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
		// An empty audio list triggers a fresh load instead of binding nothing.
		if (activity.work.audios.isEmpty())
		{
			DetailActivity.loadData(activity, true);
		}
		else if (!activity.worksList.isLoading())
		{
			activity.worksList.bindData(activity.work.audios,
					activity.handler);
			activity.worksList.refresh();
		}
	}
}
