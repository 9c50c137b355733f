/*
 * Forwards web page load progress from the WebView to the owning fragment's progressBar; console
 * messages get only the default handling.
 */
package com.dalnodex.me.base;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
	final BaseStoreHtmlFragment fragment;

	ProgressChromeClient(BaseStoreHtmlFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onConsoleMessage(String message, int lineNumber,
			String sourceID) {
		super.onConsoleMessage(message, lineNumber, sourceID);
	}

	@Override
	public final boolean onConsoleMessage(ConsoleMessage cm) {
		return super.onConsoleMessage(cm);
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// progressBar may be unset, in which case the progress value is simply dropped.
		if (fragment.progressBar != null) {
			fragment.progressBar.setProgress(newProgress);
		}
	}
}
