/*
 * Tapping a suggestion puts its label in the search box, searches for it and switches to the
 * result view.
 */
package com.dalnodex.me.select;

import android.view.View;
import android.widget.AdapterView;

import com.dalnodex.me.model.LabelCount;

final class SearchSuggestionClickListener implements AdapterView.OnItemClickListener {

	final SearchActivity activity;

	SearchSuggestionClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The AdapterView position is used directly as an index into associationWords.
		LabelCount labelCount = activity.associationWords.get(position);

		// With autoLoad off, SearchTextWatcher does not request suggestions for the label being
		// set; autoLoad is turned back on once the search has been started.
		activity.autoLoad = false;
		activity.searchInput.setText(labelCount.getLabel());
		activity.performSearch();
		activity.autoLoad = true;

		activity.mode = SearchMode.SEARCH_RESULT;
		activity.updateView();
	}
}
