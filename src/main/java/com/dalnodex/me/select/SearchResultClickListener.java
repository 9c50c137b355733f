/*
 * Opens the tapped search result by passing its AdapterView position to
 * SearchActivity.openResultItem; the row id is not used.
 */
package com.dalnodex.me.select;

import android.view.View;
import android.widget.AdapterView;

final class SearchResultClickListener implements AdapterView.OnItemClickListener {

	final SearchActivity activity;

	SearchResultClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SearchActivity.openResultItem(activity, position);
	}
}
