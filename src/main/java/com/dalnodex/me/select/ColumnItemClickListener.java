/*
 * Sends a tapped list row to ColumnActivity.openDetail with the AdapterView position unchanged;
 * the row id is not used.
 */
package com.dalnodex.me.select;

import android.view.View;
import android.widget.AdapterView;

final class ColumnItemClickListener implements AdapterView.OnItemClickListener {

	final ColumnActivity activity;

	ColumnItemClickListener(ColumnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ColumnActivity.openDetail(activity, position);
	}
}
