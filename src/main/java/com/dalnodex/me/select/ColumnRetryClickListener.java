/*
 * Retry action that calls clearItems and then loadData(true), in that order, so the reload starts
 * only after the list has been cleared.
 */
package com.dalnodex.me.select;

import android.view.View;

final class ColumnRetryClickListener implements View.OnClickListener {

	final ColumnActivity activity;

	ColumnRetryClickListener(ColumnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.clearItems();
		activity.loadData(true);
	}
}
