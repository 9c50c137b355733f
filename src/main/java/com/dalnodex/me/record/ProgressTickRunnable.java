package com.dalnodex.me.record;

/**
 * Runs on the handler's thread to refresh the fragment's progress display.
 */
final class ProgressTickRunnable implements Runnable {

	final ProgressTimerTask task;

	ProgressTickRunnable(ProgressTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		PlayFragment.updateRemainTime(task.fragment);
	}
}
