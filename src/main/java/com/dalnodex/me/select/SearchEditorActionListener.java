package com.dalnodex.me.select;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Only an Enter key event starts a search; IME actions without a KeyEvent are passed on.
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final SearchActivity activity;

	SearchEditorActionListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

			// a hardware Enter comes as a key-down and a key-up; only the key-down searches
			if (event.getAction() == KeyEvent.ACTION_DOWN) activity.performSearch();

			return true;
		}

		return false;
	}
}
