/*
 * Sends a click on its view to ColumnActivity.loadData with the loading view shown, and leaves the
 * existing items in place.
 */
package com.dalnodex.me.select;

import android.view.View;

final class ColumnClickListener implements View.OnClickListener {

	final ColumnActivity activity;

	ColumnClickListener(ColumnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.loadData(true);
	}
}
