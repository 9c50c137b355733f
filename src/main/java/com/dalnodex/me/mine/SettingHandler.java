/*
 * Finishes cache clearing for the settings activity: message 15 hides the loading overlay and
 * shows a short toast. The activity is held weakly, so messages arriving after it has been
 * collected are ignored.
 */
package com.dalnodex.me.mine;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class SettingHandler extends Handler {
	private final WeakReference<SettingActivity>	activityRef;

	SettingHandler(SettingActivity activity) {
		this.activityRef = new WeakReference<SettingActivity>(activity);
	}

	@Override
	public final void handleMessage(Message message) {
		SettingActivity activity = this.activityRef.get();
		if (activity != null) {
			super.handleMessage(message);
			try {
				switch (message.what) {
				case 15:
					activity.hideLoading(activity.loadingContainer);
					Toast.makeText(activity.getApplicationContext(), "已清除缓存", Toast.LENGTH_SHORT).show();
				default:
				}
			} catch (Exception e) {
				// A failure while hiding the overlay or showing the toast is logged, not rethrown.
				Logger.d(activity.logTag, e.toString());
			}
		}
	}
}
