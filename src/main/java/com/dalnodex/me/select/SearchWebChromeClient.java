/*
 * A web chrome client whose console-message and progress callbacks each only call the
 * WebChromeClient implementation, so it behaves like the default client. Both onConsoleMessage
 * overloads are overridden: the string form and the ConsoleMessage form.
 */
package com.dalnodex.me.select;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class SearchWebChromeClient extends WebChromeClient {

	final SearchActivity activity;

	SearchWebChromeClient(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
		super.onConsoleMessage(message, lineNumber, sourceID);
	}

	@Override
	public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		return super.onConsoleMessage(consoleMessage);
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}
}
