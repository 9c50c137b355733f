package com.dangdang.zframework.network.download;

/**
 * A queued download as the queue's callers see it: its request.
 */
public interface DownloadRunnable extends Runnable {

	/**
	 * The request this runnable downloads.
	 */
	DownloadRequest getRequest();
}
