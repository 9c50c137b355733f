/*
 * Keeps one share in progress for the process: begin stores its content and callback, and the on*
 * methods, called from any thread, post an event to a main-looper Handler, which calls the
 * matching callback method there.
 */
package com.dangdang.ddsharesdk;

import android.os.Handler;
import android.os.Looper;

import com.dangdang.ddsharesdk.model.ShareContent;

/**
 * Holds the share in progress and hands its results to the caller's callback on the main thread,
 * whatever thread the platform answers on.
 */
public final class ShareDispatcher {
	/**
	 * Event codes passed from the public methods to post and read back by its switch.
	 */
	private static final int START = 0, COMPLETE = 1, ERROR = 2, CANCEL = 3;
	private static final ShareDispatcher instance = new ShareDispatcher();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ShareContent content;
	private ShareCallback callback;

	public static ShareDispatcher getInstance() {
		return instance;
	}

	public void begin(ShareContent content, ShareCallback callback) {
		this.content = content;
		this.callback = callback;
	}

	public void onShareStart() {
		post(START, null);
	}

	public void onComplete(Object result) {
		post(COMPLETE, result);
	}

	public void onError(Exception e) {
		post(ERROR, e);
	}

	public void onCancel() {
		post(CANCEL, null);
	}

	private void post(final int event, final Object arg) {
		// Takes the callback and content when the event is posted, so a later begin does not
		// redirect events already queued; with no callback set the event is dropped.
		final ShareCallback cb = callback;
		final ShareContent sc = content;
		if (cb == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				switch (event) {
				case START:
					cb.onStart();
					break;
				case COMPLETE:
					cb.onComplete(arg, sc);
					break;
				case ERROR:
					cb.onError((Exception) arg);
					break;
				// Handles CANCEL and any other code.
				default:
					cb.onCancel();
				}
			}
		});
	}
}
