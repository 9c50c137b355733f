/*
 * Attached to the tip shown after a successful load leaves the list empty; tapping it reloads with
 * the loading view, the same call TypeEmptyClickListener makes.
 */
package com.dalnodex.me.select;

import android.view.View;

final class TypeRetryClickListener implements View.OnClickListener {

	final TypeActivity activity;

	TypeRetryClickListener(TypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.loadData(true);
	}
}
