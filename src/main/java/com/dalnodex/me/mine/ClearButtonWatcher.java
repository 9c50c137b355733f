/*
 * Shows the linked clear button while the watched field holds text and hides it once the field is
 * empty; the other two callbacks do nothing.
 */
package com.dalnodex.me.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonWatcher implements TextWatcher {
	final DangLoginActivity	activity;
	final View				view;

	ClearButtonWatcher(DangLoginActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		if (editable.toString().length() > 0) {
			this.view.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the button's space, so the row does not shift.
			this.view.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
	}
}
