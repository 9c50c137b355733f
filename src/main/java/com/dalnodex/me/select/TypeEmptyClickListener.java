/*
 * Retry after a load fails while the list is empty: reloads with the loading view, keeping the
 * current tab and offset.
 */
package com.dalnodex.me.select;

import android.view.View;

final class TypeEmptyClickListener implements View.OnClickListener {

	final TypeActivity activity;

	TypeEmptyClickListener(TypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.loadData(true);
	}
}
