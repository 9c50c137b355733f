/*
 * Shows the current length of the report text in ReportActivity's counter view, for example
 * "37/200" after 37 characters. The 200 appears only in the displayed text and is not enforced
 * here.
 */
package com.dalnodex.me.record;

import android.text.Editable;
import android.text.TextWatcher;

final class ReportCharCounter implements TextWatcher {

	final ReportActivity activity;

	ReportCharCounter(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		// length counts UTF-16 chars, so a character outside the basic plane, such as an emoji,
		// counts as two.
		int length = text.length();
		activity.countView.setText(length + "/200");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
