/*
 * Delivers messages to the login activity without keeping it alive: it holds the activity through
 * a weak reference and drops messages that arrive after it is gone. Message 16 passes its
 * LoginInfo to fillUsername.
 */
package com.dalnodex.me.mine;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.model.LoginInfo;

import java.lang.ref.WeakReference;

final class DangLoginHandler extends Handler {
	private final WeakReference<DangLoginActivity>	activityRef;

	DangLoginHandler(DangLoginActivity activity) {
		this.activityRef = new WeakReference<DangLoginActivity>(activity);
	}

	@Override
	public final void handleMessage(Message message) {
		DangLoginActivity activity = this.activityRef.get();
		if (activity != null) {
			super.handleMessage(message);
			try {
				switch (message.what) {
				case 16:
					DangLoginActivity.fillUsername(activity, (LoginInfo) message.obj);
				default:
				}
			} catch (Exception e) {
				// A failed cast of obj or an error in fillUsername is logged, not rethrown.
				Logger.d(activity.logTag, e.toString());
			}
		}
	}
}
