package com.dalnodex.me.record;

/**
 * Runs on the handler's thread to refresh the fragment's remaining sleep-timer time.
 */
final class RemainTimeTickRunnable implements Runnable {

	final RemainTimeTimerTask task;

	RemainTimeTickRunnable(RemainTimeTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// Static helper, called with the fragment this tick's timer task was made for.
		PlayFragment.updateRemainTime(task.fragment);
	}
}
