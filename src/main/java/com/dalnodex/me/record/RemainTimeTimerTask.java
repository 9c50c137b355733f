/*
 * Runs on a Timer thread and posts a RemainTimeTickRunnable to PlayFragment's handler, so each
 * tick's work runs on that handler's thread.
 */
package com.dalnodex.me.record;

import java.util.TimerTask;

final class RemainTimeTimerTask extends TimerTask {

	final PlayFragment fragment;

	RemainTimeTimerTask(PlayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.handler.post(new RemainTimeTickRunnable(this));
	}
}
