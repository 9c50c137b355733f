/*
 * Empties a login text field when its clear button is tapped and, if built with notifyOnClear set,
 * also has the login activity reset its selection.
 */
package com.dalnodex.me.mine;

import android.view.View;
import android.widget.EditText;

final class ClearTextClickListener implements View.OnClickListener {
	final DangLoginActivity	activity;

	final boolean			notifyOnClear;
	final EditText			textField;

	ClearTextClickListener(DangLoginActivity activity, EditText textField, boolean notifyOnClear) {
		this.activity = activity;
		this.textField = textField;
		this.notifyOnClear = notifyOnClear;
	}

	@Override
	public final void onClick(View view) {
		this.textField.setText("");
		if (this.notifyOnClear) {
			DangLoginActivity.resetSelection(this.activity);
		}
	}
}
