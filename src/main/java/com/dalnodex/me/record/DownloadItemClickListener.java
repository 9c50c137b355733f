/*
 * Forwards each tap on a download list row to the activity's toggleSelection, passing the row view
 * and its position; the adapter id is not used.
 */
package com.dalnodex.me.record;

import android.view.View;
import android.widget.AdapterView;

final class DownloadItemClickListener implements AdapterView.OnItemClickListener {
	final DownloadListActivity activity;
	DownloadItemClickListener(DownloadListActivity instance) {
		this.activity = instance;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.toggleSelection(view,
				position);
	}
}
