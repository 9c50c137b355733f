/*
 * Turns the report request's result into a toast and closes ReportActivity. What 7 shows the
 * message carried in obj, 8 shows a fixed confirmation text, and both finish the activity, while
 * other values do nothing. The activity is held weakly, so a late message is ignored, and
 * exceptions are only logged.
 */
package com.dalnodex.me.record;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class ReportHandler extends Handler {
	private final WeakReference<ReportActivity> activityRef;

	ReportHandler(ReportActivity instance) {
		activityRef = new WeakReference<ReportActivity>(instance);
	}

	@Override
	public final void handleMessage(Message msg) {
		ReportActivity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		super.handleMessage(msg);
		try {
			switch (msg.what) {
			case 7:
				Toast.makeText(activity.getApplicationContext(),
						msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				activity.finish();
				break;
			case 8:
				Toast.makeText(activity.getApplicationContext(), "亲，正在处理您的投诉呢",
						Toast.LENGTH_SHORT).show();
				activity.finish();
				break;
			}
		} catch (Exception e) {
			Logger.d(activity.logTag,
					e.toString());
		}
	}
}
