/*
 * Forwards DownloadFile failures to the task listener as code 21 with the last statusCode, then
 * shuts the connection.
 */
package com.dangdang.zframework.network.download;

final class TaskErrorListener implements ErrorListener {
	final DownloadTask task;

	TaskErrorListener(DownloadTask task) {
		this.task = task;
	}

	@Override
	public final void onError() {
		task.listener.onError(task.statusCode, 21, task.request);
		task.closeConnection();
	}
}
