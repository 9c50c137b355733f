/*
 * Receives download engine events for a URL, looks the task up in the manager's `tasks` map,
 * updates its state and tells every non-null registered observer. Events for a URL not in `tasks`
 * are ignored. Pause, finish and failure remove the task from the map, so later events for that
 * URL are dropped. Progress notices are limited to one per second per URL through the manager's
 * `lastTimes` map. A finished download is recorded in the database and announced by broadcast
 * rather than through the observers.
 */
package com.dalnodex.me.util;

import android.content.Intent;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.download.DownloadEvent;
import com.dangdang.zframework.network.download.DownloadListener;
import com.dangdang.zframework.network.download.TaskState;
import com.dalnodex.me.model.AudioInfo;

/**
 * <下载状态分发类>
 */
final class DownloadStateDispatcher implements DownloadListener
{
	final DownloadManager manager;

	/**
	 * <构造函数>
	 */
	DownloadStateDispatcher(DownloadManager manager)
	{
		this.manager = manager;
	}

	@Override
	public final void onProgress(DownloadEvent event)
	{
		Logger.log(" onDownloading " + event);
		// Downloaded size and state are updated on every progress event, even when the observer
		// notice below is skipped.
		DownloadTask downloadTask = manager.tasks.get(event.url);
		if (downloadTask != null)
		{
			downloadTask.setDownloadedSize(event.progress.downloaded);
			downloadTask.setState(TaskState.DOWNLOADING);
			// The first event for a URL stores the time and notifies. Later ones notify only if at
			// least 1000 ms have passed: last notice at 5000, an event at 5600 returns early, and
			// one at 6000 notifies and stores 6000.
			Long lastTime = manager.lastTimes.get(event.url);
			if (lastTime == null)
				manager.lastTimes.put(event.url, Long.valueOf(System.currentTimeMillis()));
			else
			{
				long now = System.currentTimeMillis();
				if (lastTime.longValue() + 1000L <= now)
					manager.lastTimes.put(event.url, Long.valueOf(now));
				else
					return;
			}
			for (DownloadObserver observer : manager.listeners)
			{
				if (observer != null)
					observer.onDownloading(downloadTask);
			}
		}
	}

	@Override
	public final void onPause(DownloadEvent event)
	{
		Logger.log(" onPauseDownload " + event);
		DownloadTask downloadTask = manager.tasks.get(event.url);
		if (downloadTask != null)
		{
			// The task is removed before the observers run, so an observer that looks the URL up
			// in `tasks` no longer finds it.
			manager.tasks.remove(event.url);
			downloadTask.setState(TaskState.PAUSE);
			for (DownloadObserver observer : manager.listeners)
			{
				if (observer != null)
					observer.onPaused(downloadTask);
			}
		}
	}

	@Override
	public final void onFinish(DownloadEvent event)
	{
		Logger.log(" onDownloadFinish " + event);
		DownloadTask downloadTask = manager.tasks.get(event.url);
		if (downloadTask != null)
		{
			// Completion is persisted by chapter id before the in-memory state and map entry
			// change.
			manager.appDatabase.markDownloadFinished(downloadTask.getChapterId());
			downloadTask.setState(TaskState.FINISH);
			manager.tasks.remove(event.url);

			AudioInfo audioInfo = downloadTask.getAudio();
			if(audioInfo != null)
			{
				// Receivers of this action read the audio's id, title and album id from the extras
				// "id", "name" and "specialId".
				Intent intent = new Intent("broadcast_download_auido_finish");
				intent.putExtra("id", audioInfo.audioId);
				intent.putExtra("name", audioInfo.audioTitle);
				intent.putExtra("specialId", audioInfo.albumId);
				manager.appContext.sendBroadcast(intent);
			}
		}
	}

	@Override
	public final void onFileSize(DownloadEvent event)
	{
		Logger.log(" onFileTotalSize " + event.progress.total);
		DownloadTask downloadTask = manager.tasks.get(event.url);
		if (downloadTask != null)
		{
			// The total is stored in the database and on the task before observers are told, so
			// they can read it from the task.
			manager.appDatabase.updateTotalSize(downloadTask.getChapterId(), event.progress.total);
			downloadTask.setChapterSize(event.progress.total);
			for (DownloadObserver observer : manager.listeners)
			{
				if (observer != null)
					observer.onFileTotalSize(downloadTask);
			}
		}
	}

	@Override
	public final void onFailed(DownloadEvent event)
	{
		Logger.log(" onDownloadFailed " + event);
		DownloadTask downloadTask = manager.tasks.get(event.url);
		if (downloadTask != null)
		{
			downloadTask.setState(TaskState.FAILED);
			for (DownloadObserver observer : manager.listeners)
			{
				if (observer != null)
					observer.onFailed(downloadTask);
			}
			// Unlike pause, removal happens after the observers have been notified.
			manager.tasks.remove(event.url);
		}
	}
}
