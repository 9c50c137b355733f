/*
 * Deletes the plain, writable files directly inside the picture directory on a background thread,
 * then sends message 15 to the activity's handler so the handler can finish the clearing.
 */
package com.dalnodex.me.mine;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.util.AppSettings;

import java.io.File;

final class CacheClearThread extends Thread {
	final SettingActivity activity;

	CacheClearThread(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			File picDir = new File(AppSettings.getPicDir());

			// listFiles gives null for a missing or unreadable directory, and then nothing is
			// deleted.
			if (picDir.listFiles() != null) {
				File[] files = picDir.listFiles();
				int count = files.length;

				for (int i = 0; i < count; ++i) {
					File file = files[i];
					if (file.isFile() && file.canWrite()) {
						file.delete();
					}
				}
			}
		} catch (Exception e) {
			Logger.d(this.activity.logTag, e.toString());
		}

		// Sent even after an exception, so the loading overlay is always dismissed.
		this.activity.handler.sendEmptyMessage(15);
	}
}
