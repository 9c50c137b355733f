package com.dangdang.ddsharesdk.sina;

/**
 * Runs SDK work off the calling thread.
 */
final class TaskExecutor {

	static void execute(Runnable task) {
		// A new thread per call; tasks are neither pooled nor queued.
		new Thread(task).start();
	}
}
