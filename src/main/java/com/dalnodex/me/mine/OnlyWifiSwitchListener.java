/*
 * Stores each toggle of the Wi-Fi-only switch directly in the settings activity's settings object.
 */
package com.dalnodex.me.mine;

import com.dalnodex.me.ui.OnToggleListener;

final class OnlyWifiSwitchListener implements OnToggleListener {
	final SettingActivity activity;

	OnlyWifiSwitchListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged(boolean checked) {
		activity.settings.setOnlyWifi(checked);
	}
}
