package com.dalnodex.me.select;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Keeps the search screen in step with the input box. Every edit hides the empty view and shows or
 * hides the clear button. When autoLoad is on, non-empty text requests suggestions; otherwise the
 * mode moves between history and suggestions, and the hot-word view is left alone.
 */
final class SearchTextWatcher implements TextWatcher {

	final SearchActivity activity;

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		activity.emptyView.setVisibility(View.GONE);
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Input made only of whitespace counts as empty: the clear button is hidden and, if the
		// suggestion adapter exists, the suggestion list is emptied.
		if (TextUtils.isEmpty(s.toString().trim())) {
			activity.clearButton.setVisibility(View.INVISIBLE);

			if (activity.associationAdapter != null) {
				activity.associationWords.clear();
				activity.associationAdapter.notifyDataSetChanged();
			}
		} else {
			activity.clearButton.setVisibility(View.VISIBLE);
		}


		String text = s.toString().trim();
		// Typing "ab" with autoLoad on requests suggestions for "ab" and leaves the mode
		// unchanged.
		if (activity.autoLoad && !TextUtils.isEmpty(text)) {
			SearchActivity.requestAssociation(activity, text);
		} else {
			// Reached when autoLoad is off or the text is empty; the hot-word view is never
			// switched away here.
			if (activity.mode == SearchMode.HOT_WORD) {
				return;
			}

			// Empty text moves to history and non-empty text to suggestions, and updateView runs
			// only when the mode actually changes.
			if (TextUtils.isEmpty(text)) {
				if (activity.mode == SearchMode.SEARCH_HISTORY) {
					return;
				}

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
