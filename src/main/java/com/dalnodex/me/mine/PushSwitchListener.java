/*
 * Saves the push switch state, then has the settings activity start or stop push and report the
 * new state.
 */
package com.dalnodex.me.mine;

import com.dalnodex.me.ui.OnToggleListener;

final class PushSwitchListener implements OnToggleListener {
	final SettingActivity activity;

	PushSwitchListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged(boolean checked) {
		activity.settings.setPushMsg(checked);
		activity.updatePushState(checked);
	}
}
