/*
 * On any click, calls DetailActivity.saveRecord with a null first argument and 0; which view was
 * clicked does not matter.
 */
package com.dalnodex.me.select;

import android.view.View;

final class DetailListenClickListener implements View.OnClickListener {

	final DetailActivity activity;

	DetailListenClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.saveRecord(null, 0);
	}
}
