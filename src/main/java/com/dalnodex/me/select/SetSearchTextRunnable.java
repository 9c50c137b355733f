/*
 * Puts a fixed text in the search box and searches it at once; unlike the list-click handlers, it
 * leaves autoLoad unchanged.
 */
package com.dalnodex.me.select;

final class SetSearchTextRunnable implements Runnable {

	final SearchActivity activity;
	final String text;

	SetSearchTextRunnable(SearchActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public final void run() {
		activity.searchInput.setText(this.text);
		activity.performSearch();
	}
}
