/*
 * Forwards each toggle of the auto-download switch straight into the settings object held by the
 * settings activity.
 */
package com.dalnodex.me.mine;

import com.dalnodex.me.ui.OnToggleListener;

final class AutoDownloadSwitchListener implements OnToggleListener {
	final SettingActivity activity;

	AutoDownloadSwitchListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged(boolean checked) {
		activity.settings.setAutoDownload(checked);
	}
}
