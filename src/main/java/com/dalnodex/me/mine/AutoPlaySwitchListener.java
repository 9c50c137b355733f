/*
 * Writes each toggle of the auto-play switch directly to the settings object of the settings
 * activity.
 */
package com.dalnodex.me.mine;

import com.dalnodex.me.ui.OnToggleListener;

final class AutoPlaySwitchListener implements OnToggleListener {
	final SettingActivity activity;

	AutoPlaySwitchListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged(boolean checked) {
		activity.settings.setAutoPlay(checked);
	}
}
