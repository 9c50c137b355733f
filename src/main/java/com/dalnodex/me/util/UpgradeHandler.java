/*
 * Receives upgrade-check results on the handler's thread and acts for the weakly held
 * UpgradeChecker. what 7 carries a text message and what 8 an UpgradeInfo; both first hide the
 * checker's loading view. Toasts are suppressed for the Launch entry, so a check at app launch
 * stays silent unless a new version is found.
 */
package com.dalnodex.me.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dangdang.zframework.log.Logger;
import com.dalnodex.me.R;
import com.dalnodex.me.UpdateActivity;

import java.lang.ref.WeakReference;

final class UpgradeHandler extends Handler {
	
	/**
	 * Weak, so pending messages do not keep the checker and its activity alive; messages that
	 * arrive after it is collected are dropped.
	 */
	private final WeakReference<UpgradeChecker> ownerRef;

	UpgradeHandler(UpgradeChecker owner){
		this.ownerRef = new WeakReference<UpgradeChecker>(owner); 
	}

	@Override
	public final void handleMessage(Message msg) {
		UpgradeChecker checker = ownerRef.get();
		if (checker == null)
			return;
		super.handleMessage(msg);
		try {
			switch (msg.what) {
			// 显示检查返回的消息
			case 7:
				checker.activity.hideLoading(checker.container);
				// msg.obj is shown through toString, so it may be any object.
				if (checker.entry != UpgradeEntry.Launch)
					Toast.makeText(checker.activity.getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case 8:
				UpgradeInfo info = (UpgradeInfo) msg.obj;
				checker.activity.hideLoading(checker.container);
				checker.upgradeInfo = info;
				// A new version opens UpdateActivity with the UpgradeInfo and the entry's enum
				// name, e.g. "Launch" rather than its label "applaunch".
				if (checker.upgradeInfo.needUpgrade()) {
					// 检测到了新版本更新，显示相应的新版本提示
					Intent intent = new Intent(checker.activity, UpdateActivity.class);
					intent.putExtra("info", checker.upgradeInfo);
					intent.putExtra("entry", checker.entry.name());
					checker.activity.startActivity(intent);
				} else if (checker.entry != UpgradeEntry.Launch) {
					// 检查完毕，当前已经是最新版本
					String noUpdate = ThemeManager.getInstance(checker.activity).getString("no_update");
					if (noUpdate == null) {
						noUpdate = checker.activity.getString(R.string.upgrade_noupdate);
					}
					Toast.makeText(checker.activity.getApplicationContext(), noUpdate, Toast.LENGTH_SHORT)
						.show();
				}
				break;
			}
		} catch (Exception e) {
			// A wrong obj type, such as a non-UpgradeInfo with what 8, ends up here and is only
			// logged.
			Logger.d(checker.getClass().getName(), e.toString());
		}
	}

}
