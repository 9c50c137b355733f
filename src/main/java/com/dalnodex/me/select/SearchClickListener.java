/*
 * Starts a search through SearchActivity.performSearch whenever its view is clicked.
 */
package com.dalnodex.me.select;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {

	final SearchActivity activity;

	SearchClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.performSearch();
	}
}
