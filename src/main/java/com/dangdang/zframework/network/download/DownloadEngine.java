package com.dangdang.zframework.network.download;

import java.util.HashMap;
import java.util.Map;

/**
 * The download engine: one {@link TaskManager} per queue name.
 */
public class DownloadEngine {

	private static DownloadEngine instance;

	private final Map<String, QueueTaskManager> managers = new HashMap<String, QueueTaskManager>();

	/**
	 * Synchronized lazy creation, so threads racing on the first call share one engine.
	 */
	public static synchronized DownloadEngine getInstance() {
		if (instance == null) {
			instance = new DownloadEngine();
		}
		return instance;
	}

	/** Returns the manager of the queue's name, made on first use with the queue's concurrency. */
	public synchronized TaskManager getTaskManager(DownloadQueue queue) {
		// Keyed by name only: a later queue with the same name gets the first manager, and its own
		// concurrency is ignored.
		QueueTaskManager manager = managers.get(queue.getName());
		if (manager == null) {
			manager = new QueueTaskManager(queue.getMaxConcurrent());
			managers.put(queue.getName(), manager);
		}
		return manager;
	}

	/** Stops the queue's downloads and drops the queue. */
	public synchronized void removeGroup(DownloadQueue queue) {
		// Removed first, so a later getTaskManager with this name makes a fresh manager.
		QueueTaskManager manager = managers.remove(queue.getName());
		if (manager != null) {
			manager.cancelAll();
			manager.shutdown();
		}
	}

	/** Pauses every download of every queue. */
	public synchronized void stop() {
		for (QueueTaskManager manager : managers.values()) {
			manager.pauseAll();
		}
	}
}
