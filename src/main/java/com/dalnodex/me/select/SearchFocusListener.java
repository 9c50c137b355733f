/*
 * When the search box gains focus while the hot-word view is showing, switches to search history
 * if the box is empty, or to suggestions if it is not.
 */
package com.dalnodex.me.select;

import android.text.TextUtils;
import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener {

	final SearchActivity activity;

	SearchFocusListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (activity.mode == SearchMode.HOT_WORD && hasFocus) {
			// Because the text is trimmed, input made only of spaces counts as empty and leads to
			// the history view.
			String text = activity.searchInput.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				if (activity.mode == SearchMode.SEARCH_HISTORY) {
					return;
				}

				// The mode is assigned before updateView is called.
				activity.mode = SearchMode.SEARCH_HISTORY;
				activity.updateView();
			} else {
				if (activity.mode == SearchMode.ASSOCIATIONAL_WORD) {
					return;
				}

				activity.mode = SearchMode.ASSOCIATIONAL_WORD;
				activity.updateView();
			}
		}
	}
}
