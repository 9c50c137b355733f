/*
 * Returns true for every long click, which consumes it so the view's default long-press handling
 * does not run.
 */
package com.dalnodex.me.select;

import android.view.View;

final class SearchLongClickListener implements View.OnLongClickListener {

	final SearchActivity activity;

	SearchLongClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		return true;
	}
}
