/*
 * Opens the tapped record by passing the row position to RecordFragment.openRecord. The view and
 * id arguments are not used.
 */
package com.dalnodex.me.record;

import android.view.View;
import android.widget.AdapterView;

final class RecordItemClickListener implements AdapterView.OnItemClickListener {

	final RecordFragment fragment;

	RecordItemClickListener(RecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RecordFragment.openRecord(fragment, position);
	}
}
