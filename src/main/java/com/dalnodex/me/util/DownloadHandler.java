/*
 * Runs upgrade-download results on the handler's thread for an UpgradeManager. what 0 updates
 * progress with a Long, what 1 reports failure, and what 2 completes the download. Completion
 * cancels the manager's notification, hands the File to ThemeManager.install and releases the
 * manager.
 */
package com.dalnodex.me.util;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.io.File;
import java.lang.ref.WeakReference;

final class DownloadHandler extends Handler {
	
	/**
	 * Weak, so a queued message does not keep the manager alive; once the manager is collected,
	 * messages are dropped.
	 */
	private final WeakReference<UpgradeManager> ownerRef;

	DownloadHandler(UpgradeManager owner){
		this.ownerRef = new WeakReference<UpgradeManager>(owner);
	}

	@Override
	public final void handleMessage(Message msg) {
		UpgradeManager manager = ownerRef.get();
		if (manager == null)
			return;
		super.handleMessage(msg);
		try {
			switch (msg.what) {
			// 下载更新
			case 0:
				manager.updateProgress((Long) msg.obj);
				break;
			// 下载完成
			case 2:
				manager.notificationManager.cancel(manager.notificationId);
				File file = (File)msg.obj;
				ThemeManager.getInstance(manager.context).install(file);
				manager.release();
				break;
			// 下载失败
			case 1:
				manager.onDownloadFailed();
				break;
			}
		} catch (Exception e) {
			Logger.d(manager.tag, e.toString());
		}
	}

}
