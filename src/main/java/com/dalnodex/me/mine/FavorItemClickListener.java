/*
 * Passes the tapped row's adapter position to FavorListActivity.openDetail; the clicked view and
 * the row id are not used.
 */
package com.dalnodex.me.mine;

import android.view.View;
import android.widget.AdapterView;

final class FavorItemClickListener implements AdapterView.OnItemClickListener {
	final FavorListActivity activity;

	FavorItemClickListener(FavorListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FavorListActivity.openDetail(activity, position);
	}
}
