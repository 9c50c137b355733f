package com.dalnodex.me.util.js;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The object the hot-word page calls as "JSHandle": a clicked word is passed on to the listener
 * on the main thread.
 */
public class HotwordJSHandle {

	public interface OnHtmlClickListener {
		void onClickWrod(String word);
	}

	private final OnHtmlClickListener listener;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public HotwordJSHandle(OnHtmlClickListener listener) {
		this.listener = listener;
	}

	@JavascriptInterface
	public void onClickWrod(final String word) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onClickWrod(word);
			}
		});
	}
}
