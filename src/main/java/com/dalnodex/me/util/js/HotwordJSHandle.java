package com.dalnodex.me.util.js;

import android.webkit.JavascriptInterface;

/**
 * The object the hot-word page calls as "JSHandle": a clicked word is passed on to the listener.
 */
public class HotwordJSHandle {

	public interface OnHtmlClickListener {
		void onClickWrod(String word);
	}

	private final OnHtmlClickListener listener;

	public HotwordJSHandle(OnHtmlClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Called on the web view's JavaScript thread, and the listener is called there directly, not
	 * on the main thread.
	 */
	@JavascriptInterface
	public void onClickWrod(String word) {
		listener.onClickWrod(word);
	}
}
