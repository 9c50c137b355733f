package com.dangdang.zframework.network.download;

/** A named queue of downloads, with how many of them may run at once. */
public class DownloadQueue {

	private final String name;

	/**
	 * One download at a time unless changed; a change after the queue's manager exists has no
	 * effect on it.
	 */
	private int maxConcurrent = 1;

	public DownloadQueue(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final int getMaxConcurrent() {
		return maxConcurrent;
	}

	public final void setMaxConcurrent(int maxConcurrent) {
		this.maxConcurrent = maxConcurrent;
	}
}
