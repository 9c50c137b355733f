/*
 * Runs one queue's downloads. Each added request becomes a DownloadTask with its own TaskEvents
 * and is recorded in the shared vector, then submitted to a fixed thread pool. The vector holds
 * tasks that have been submitted and have not yet returned or been paused, and pause looks tasks
 * up there by request identity. TaskEvents passes a task's reports to every registered listener,
 * and its ended flag lets only the first terminal report through.
 */
package com.dangdang.zframework.network.download;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpStatus;

/**
 * Runs the downloads of one queue on a fixed number of threads and reports them to the
 * registered listeners.
 * <p>
 * A task reports at most one of paused, finished and failed.
 */
final class QueueTaskManager implements TaskManager {

	private final ExecutorService executor;

	private final Vector<Runnable> queue = new Vector<Runnable>();

	private final Map<Class<?>, List<DownloadListener>> listeners = new LinkedHashMap<Class<?>, List<DownloadListener>>();

	QueueTaskManager(int maxConcurrent) {
		// The pool size is clamped to at least one thread, so a queue set to 0 or -3 still runs
		// its downloads one at a time.
		executor = Executors.newFixedThreadPool(maxConcurrent < 1 ? 1 : maxConcurrent);
	}

	@Override
	public void add(DownloadRequest request) {
		final DownloadTask task = new DownloadTask(request, new TaskEvents(request));
		// The task is recorded before it is submitted, so pause can find it even before a pool
		// thread picks it up.
		queue.add(task);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					// Removal sits in finally, so a task that returns or throws leaves the vector
					// either way.
					queue.remove(task);
				}
			}
		});
	}

	@Override
	public synchronized void register(Class<?> cls, DownloadListener l) {
		List<DownloadListener> list = listeners.get(cls);
		if (list == null) {
			list = new ArrayList<DownloadListener>();
			listeners.put(cls, list);
		}
		if (!list.contains(l)) {
			list.add(l);
		}
	}

	/** Stops the queued or running download of the request; returns it, or null if none. */
	@Override
	public DownloadRequest pause(DownloadRequest r) {
		// The loop walks a copy, so removing from the vector does not disturb it. Requests are
		// matched with ==, not equals.
		for (Runnable runnable : queue.toArray(new Runnable[0])) {
			DownloadTask task = (DownloadTask) runnable;
			if (task.getRequest() == r) {
				queue.remove(task);
				task.pause();
				return r;
			}
		}
		return null;
	}

	@Override
	public void pauseAll() {
		for (Runnable runnable : queue.toArray(new Runnable[0])) {
			queue.remove(runnable);
			((DownloadTask) runnable).pause();
		}
	}

	@Override
	public void cancelAll() {
		pauseAll();
	}

	@Override
	public Vector<Runnable> getQueue() {
		return queue;
	}

	void shutdown() {
		// shutdownNow interrupts running threads and drops runnables that have not started, so
		// their finally never runs; removeGroup calls cancelAll first, which has already emptied
		// the vector.
		executor.shutdownNow();
	}

	/**
	 * Holds the same lock as register, so the copy is consistent; the listeners are then called
	 * outside this lock.
	 */
	private synchronized List<DownloadListener> snapshot() {
		List<DownloadListener> all = new ArrayList<DownloadListener>();
		for (List<DownloadListener> list : listeners.values()) {
			all.addAll(list);
		}
		return all;
	}

	/** Turns one task's reports into listener calls. */
	private final class TaskEvents implements DownloadTaskListener {

		private final DownloadRequest request;

		/**
		 * Starts as an empty progress, so onError, which has none to pass, reports the last
		 * progress seen.
		 */
		private DownloadProgress last = new DownloadProgress();

		private boolean ended = false;

		TaskEvents(DownloadRequest request) {
			this.request = request;
		}

		/**
		 * A null progress keeps the previous one, so every event carries some progress.
		 */
		private DownloadEvent event(DownloadProgress progress) {
			if (progress != null) {
				last = progress;
			}
			DownloadEvent event = new DownloadEvent();
			event.url = request.getUrl();
			event.request = request;
			event.file = request.getFile();
			event.progress = last;
			return event;
		}

		@Override
		public synchronized void onFileSize(DownloadProgress progress, int status, DownloadRequest r) {
			if (!ended) {
				for (DownloadListener l : snapshot()) {
					l.onFileSize(event(progress));
				}
			}
		}

		@Override
		public synchronized void onProgress(DownloadProgress progress, int status, DownloadRequest r) {
			if (!ended) {
				for (DownloadListener l : snapshot()) {
					l.onProgress(event(progress));
				}
			}
		}

		@Override
		public synchronized void onFinish(DownloadProgress progress, int status, DownloadRequest r) {
			if (!ended) {
				ended = true;
				// Only 200 and 206 count as success; a 404, for example, is reported as onFailed.
				boolean ok = status == HttpStatus.SC_OK || status == HttpStatus.SC_PARTIAL_CONTENT;
				for (DownloadListener l : snapshot()) {
					if (ok) {
						l.onFinish(event(progress));
					} else {
						l.onFailed(event(progress));
					}
				}
			}
		}

		@Override
		public synchronized void onPause(DownloadProgress progress, DownloadRequest r) {
			if (!ended) {
				ended = true;
				for (DownloadListener l : snapshot()) {
					l.onPause(event(progress));
				}
			}
		}

		@Override
		public synchronized void onError(int status, int code, DownloadRequest r) {
			if (!ended) {
				ended = true;
				for (DownloadListener l : snapshot()) {
					l.onFailed(event(null));
				}
			}
		}
	}
}
