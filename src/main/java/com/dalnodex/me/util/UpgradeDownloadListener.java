/*
 * Turns download events for upgrade tasks into UpgradeManager state and handler messages. Each
 * callback looks up its task in manager.downloadTasks by the event URL and ignores URLs that are
 * not there. Progress posts what 0 with the downloaded count, finish posts 2 with the task's file,
 * and failure posts 1. These codes match the cases DownloadHandler handles. Pause, finish and
 * failure remove the task, so later events for that URL are ignored.
 */
package com.dalnodex.me.util;

import android.os.Message;

import com.dangdang.zframework.network.download.DownloadEvent;
import com.dangdang.zframework.network.download.DownloadListener;
import com.dangdang.zframework.network.download.TaskState;

final class UpgradeDownloadListener implements DownloadListener {
	
	final UpgradeManager manager;
	
	UpgradeDownloadListener(UpgradeManager manager){
		this.manager = manager;
	}

	@Override
	public final void onProgress(DownloadEvent event) {
		UpgradeDownloadTask task = manager.downloadTasks.get(event.url);
		if (task != null) {
			// 取下载任务已经下载的字节数，作为本次下载的偏移
			task.setOffset(event.progress.downloaded);
			task.setState(TaskState.DOWNLOADING);
			Message msg = manager.progressHandler.obtainMessage(0, event
					.progress.downloaded);
			manager.progressHandler.sendMessage(msg);
		}
	}

	@Override
	public final void onPause(DownloadEvent event) {
		// 将对应的任务从任务列表移除，并标记为暂停
		UpgradeDownloadTask task = manager.downloadTasks.get(event.url);
		if (task != null) {
			manager.downloadTasks.remove(event.url);
			task.setState(TaskState.PAUSE);
		}
	}

	@Override
	public final void onFinish(DownloadEvent event) {
		// 将对应的任务从任务列表移除
		UpgradeDownloadTask task = manager.downloadTasks.get(event.url);
		if (task != null) {
			// The task's file is read after it leaves the map; the local reference keeps it
			// reachable.
			task.setState(TaskState.FINISH);
			manager.downloadTasks.remove(event.url);
			// 下载完成
			Message msg = manager.progressHandler.obtainMessage(2, task.getFile());
			manager.progressHandler.sendMessage(msg);
		}
	}

	@Override
	public final void onFileSize(DownloadEvent event) {
		UpgradeDownloadTask task = manager.downloadTasks.get(event.url);
		if (task != null) {
			// 取事件中的内容长度（总字节数）信息，动态更新任务长度
			manager.totalSize = event.progress.total;
		}
	}

	@Override
	public final void onFailed(DownloadEvent event) {
		// 将对应的任务从任务列表移除，并通知下载失败
		UpgradeDownloadTask task = manager.downloadTasks.get(event.url);
		if (task != null) {
			task.setState(TaskState.FAILED);
			manager.downloadTasks.remove(event.url);
			// The failure message carries no obj; DownloadHandler's failure case reads none.
			manager.progressHandler.sendEmptyMessage(1);
		}
	}

}
