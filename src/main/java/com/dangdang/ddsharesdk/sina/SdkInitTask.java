package com.dangdang.ddsharesdk.sina;

/**
 * Background set-up that restoreSession starts after WeiboSdk.init; the bundled SDK keeps all its
 * state in memory, so there is nothing left to load.
 */
final class SdkInitTask implements Runnable {

	/**
	 * Does nothing; running it costs only the thread TaskExecutor starts.
	 */
	@Override
	public final void run() {
	}
}
