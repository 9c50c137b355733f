/*
 * Passes each change of the toggle straight to the SettingActivity's settings through
 * setShowFloat.
 */
package com.dalnodex.me.mine;

import com.dalnodex.me.ui.OnToggleListener;

final class ShowFloatSwitchListener implements OnToggleListener {
	final SettingActivity activity;

	ShowFloatSwitchListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged(boolean checked) {
		activity.settings.setShowFloat(checked);
	}
}
