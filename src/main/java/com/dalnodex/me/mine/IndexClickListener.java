/*
 * Binds one fixed slot index to a view, so each tap toggles that slot in the login activity.
 */
package com.dalnodex.me.mine;

import android.view.View;

final class IndexClickListener implements View.OnClickListener {
	final DangLoginActivity	activity;
	final int				index;

	IndexClickListener(DangLoginActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		DangLoginActivity.toggleSlot(this.activity, this.index);
	}
}
