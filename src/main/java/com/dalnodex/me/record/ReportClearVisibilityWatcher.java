/*
 * Shows the given view only while the watched text is non-empty. It hides the view with INVISIBLE,
 * so the view keeps its layout space. Only afterTextChanged acts; the other two callbacks do
 * nothing.
 */
package com.dalnodex.me.record;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class ReportClearVisibilityWatcher implements TextWatcher {

	final ReportActivity activity;
	final View view;

	ReportClearVisibilityWatcher(ReportActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		// TextUtils.isEmpty treats only "" as empty here, so text made only of spaces still shows
		// the view.
		if (TextUtils.isEmpty(text)) {
			view.setVisibility(View.INVISIBLE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
