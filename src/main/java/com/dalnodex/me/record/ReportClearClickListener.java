/*
 * Empties the given report EditText whenever the view it is attached to is clicked. Setting the
 * text also fires the field's text watchers.
 */
package com.dalnodex.me.record;

import android.view.View;
import android.widget.EditText;

final class ReportClearClickListener implements View.OnClickListener {

	final ReportActivity activity;
	final EditText editText;

	ReportClearClickListener(ReportActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		editText.setText("");
	}
}
