package com.dalnodex.me.util.js;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The object the store pages call as "JSHandle": each call is passed on to the listener on the
 * main thread (the page calls in on the web view's own thread).
 */
public class RecommondJSHandle {

	/**
	 * Clicks from the page: a product by sale id, a "more" list {"title","column"} and a category
	 * {"title","code"}.
	 */
	public interface OnHtmlClickListener {
		void onClickProduct(String saleId);

		void onGoMoreList(String json);

		void onProductId(String saleId);

		void onClickType(String json);
	}

	private final OnHtmlClickListener listener;

	/**
	 * Bound to the main looper, so listener calls run on the UI thread whichever thread built this
	 * object.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public RecommondJSHandle(OnHtmlClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Only annotated methods can be called from the page on API 17 and later.
	 */
	@JavascriptInterface
	public void onClickProduct(final String saleId) {
		// The call returns to the page before the listener runs; saleId is final so the runnable
		// can capture it.
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onClickProduct(saleId);
			}
		});
	}

	@JavascriptInterface
	public void onProductId(final String saleId) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onProductId(saleId);
			}
		});
	}

	@JavascriptInterface
	public void onGoMoreList(final String json) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGoMoreList(json);
			}
		});
	}

	@JavascriptInterface
	public void onClickType(final String json) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onClickType(json);
			}
		});
	}
}
