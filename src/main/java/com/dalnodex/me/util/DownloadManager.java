/*
 * Tracks audio download tasks by url in a concurrent map and feeds them to one framework download
 * queue that runs at most three at a time. Engine events go to the DownloadStateDispatcher
 * registered in the constructor under this class as tag. For a url it already tracks,
 * startDownload works as a toggle: stopped tasks are queued again and active ones are paused.
 * Observers live in a set backed by a ConcurrentHashMap, and null observers are ignored.
 */
package com.dalnodex.me.util;

import android.content.Context;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.download.DownloadEngine;
import com.dangdang.zframework.network.download.DownloadListener;
import com.dangdang.zframework.network.download.DownloadQueue;
import com.dangdang.zframework.network.download.DownloadRunnable;
import com.dangdang.zframework.network.download.TaskState;
import com.dangdang.zframework.network.download.TaskManager;
import com.dalnodex.me.db.SearchHistoryStore;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载管理器, 管理下载任务
 */
public class DownloadManager {
	/**
	 * 下载队列
	 */
	private DownloadQueue downloadQueue = new DownloadQueue("auido");
	/**
	 * 任务集合
	 */
	ConcurrentHashMap<String, DownloadTask> tasks = new ConcurrentHashMap<String, DownloadTask>();
	/**
	 * 监听器集合
	 */
	Set<DownloadObserver> listeners = Collections
			.newSetFromMap(new ConcurrentHashMap<DownloadObserver, Boolean>());
	HashMap<String, Long> lastTimes = new HashMap<String, Long>();
	/**
	 * 任务管理器
	 */
	private TaskManager taskManager;
	/**
	 * 下载引擎
	 */
	private DownloadEngine downloader;
	/**
	 * 注册下载监听器用的标识
	 */
	private Class<?> tag = DownloadManager.class;
	/**
	 * 下载监听器
	 */
	final DownloadListener listener = new DownloadStateDispatcher(this);
	/**
	 * 数据库
	 */
	SearchHistoryStore appDatabase;
	/**
	 * 上下文
	 */
	Context appContext;

	/**
	 * The concurrency limit is set on the queue before the engine builds its task manager for it.
	 * The context parameter is replaced by the application context, so the database and appContext
	 * both hold that one.
	 */
	public DownloadManager(Context context) {
		// 获取单一的下载队列
		downloadQueue.setMaxConcurrent(3);
		// 获取下载引擎
		downloader = DownloadEngine.getInstance();
		// 获取下载队列
		taskManager = downloader.getTaskManager(downloadQueue);
		// 注册
		taskManager.register(tag, listener);
		// 获取数据应用上下文
		context = context.getApplicationContext();
		// 数据库
		appDatabase = SearchHistoryStore.getInstance(context);
		appContext = context;
	}

	/**
	 * 开始下载
	 * 
	 * @param task
	 *            下载实体
	 * @param allowed
	 *            是否需要开始
	 * @return 开始成功
	 */
	private boolean addTask(DownloadTask task, boolean allowed) {
		// Returning false without queuing lets callers use allowed as a "may start now" flag, for
		// example wifi.
		if (!allowed) {
			return false;
		}
		// 开始请求
		this.taskManager.add(task);
		return true;
	}

	/**
	 * Stops the engine from DownloadEngine.getInstance(); the tasks map keeps its entries and
	 * their states.
	 */
	public final void stopAll() {
		if (this.downloader != null) {
			this.downloader.stop();
		}
	}

	public final void removeListener(DownloadObserver listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * Matches by chapter id and pauses and forgets only the first match; the map is keyed by url,
	 * so removal uses the task's url, and removing while iterating a ConcurrentHashMap does not
	 * throw.
	 */
	public final void cancelByChapterId(String chapterId) {
		for (DownloadTask task : this.tasks.values()) {
			if (task.getChapterId().equals(chapterId)) {
				this.taskManager.pause(task);
				this.tasks.remove(task.getUrl());
				break;
			}
		}
	}

	/**
	 * Skips any task whose url is already in the task manager's queue, where each entry is cast to
	 * DownloadRunnable. The rest are marked WAIT, recorded by url, replacing any earlier entry for
	 * that url, and queued.
	 */
	public final void addTasks(List<DownloadTask> tasks) {
		Set<String> urls = new HashSet<String>();
		Vector<Runnable> queue = this.taskManager.getQueue();
		if (queue != null) {
			for (int i = 0; i < queue.size(); i++) {
				DownloadRunnable runnable = (DownloadRunnable) queue.get(i);
				urls.add(runnable.getRequest().getUrl());
			}
		}
		for (DownloadTask task : tasks) {
			if (!urls.contains(task.getUrl())) {
				task.setState(TaskState.WAIT);
				this.tasks.put(task.getUrl(), task);
				// 先放入列表，参与等待排序。
				addTask(task, true);
			}
		}
	}

	/**
	 * desc: 添加任务到下载队列
	 */
	public final boolean startDownload(DownloadTask task, boolean allowed) {
		Logger.log("download " + task.getChapterId());
		// 是否需要下载
		boolean needDownload = false;
		// 如果所在下载列表
		if (tasks.containsKey(task.getUrl())) {
			// 获取下载对象
			DownloadTask downloadTask = tasks.get(task.getUrl());
			// For a tracked url the stored task is used, not the argument: UNSTART, PAUSE and
			// FAILED are queued again if allowed and return that result; WAIT, PENDING,
			// DOWNLOADING and RESUME are paused and return true, as does any other state.
			TaskState state = downloadTask.getState();
			// 转到对应的状态分发
			switch (state) {
			case UNSTART:
				return addTask(downloadTask, allowed);
			case WAIT:
				taskManager.pause(downloadTask);
				break;
			case PENDING:
				taskManager.pause(downloadTask);
				break;
			case PAUSE:
				return addTask(downloadTask, allowed);
			case DOWNLOADING:
				taskManager.pause(downloadTask);
				break;
			case RESUME:
				taskManager.pause(downloadTask);
				break;
			case FAILED:
				return addTask(downloadTask, allowed);
			default:
				break;
			}
			needDownload = true;
		} else {
			if (allowed) {
				task.setState(TaskState.WAIT);
				tasks.put(task.getUrl(), task);
				needDownload = addTask(task, allowed);
			} else {
				// When not allowed, a new task is marked UNSTART but not recorded in tasks, so a
				// later call treats it as new again.
				task.setState(TaskState.UNSTART);
			}
		}
		return needDownload;
	}

	/**
	 * Cancels everything in the task manager; the tasks map keeps its entries.
	 */
	public final void clearQueue() {
		this.taskManager.cancelAll();
	}

	public final void addListener(DownloadObserver listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}
}
