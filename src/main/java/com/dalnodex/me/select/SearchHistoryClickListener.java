/*
 * Handles taps on the history list. The final row wipes the stored history and returns to the
 * hot-word view; any other row searches its word and shows the results.
 */
package com.dalnodex.me.select;

import android.view.View;
import android.widget.AdapterView;

import com.dalnodex.me.db.SearchHistoryStore;

final class SearchHistoryClickListener implements AdapterView.OnItemClickListener {

	final SearchActivity activity;

	SearchHistoryClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the last row clears the history
		if (position == activity.historyWords.size() - 1) {
			SearchHistoryStore.getInstance(activity.getApplicationContext()).clear();
			activity.loadHistory();
			activity.historyAdapter.notifyDataSetChanged();
			activity.mode = SearchMode.HOT_WORD;
			activity.updateView();
		} else {
			// autoLoad is off while the text is set, so SearchTextWatcher does not request
			// suggestions for it; it is turned back on after the search.
			activity.autoLoad = false;
			String keyword = activity.historyWords.get(position);
			activity.searchInput.setText(keyword);
			// Puts the cursor after the inserted keyword.
			activity.searchInput.setSelection(keyword.length());
			activity.performSearch();
			activity.autoLoad = true;

			// Set after the search, so this mode replaces whatever mode the text watcher chose
			// while autoLoad was off.
			activity.mode = SearchMode.SEARCH_RESULT;
			activity.updateView();
		}
	}
}
