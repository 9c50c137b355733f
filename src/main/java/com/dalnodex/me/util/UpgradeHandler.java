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
	
	private final WeakReference<UpgradeChecker> ownerRef;

	UpgradeHandler(UpgradeChecker owner){
		this.ownerRef = new WeakReference<UpgradeChecker>(owner); 
	}

	@Override
	public final void handleMessage(Message msg) {
		// Results are dropped once the checker has been collected.
		UpgradeChecker manager = ownerRef.get();
		if (manager == null)
			return;
		super.handleMessage(msg);
		try {
			switch (msg.what) {
			// 显示检查返回的消息
			case 7:
				manager.activity.hideLoading(manager.container);
				if (manager.entry != UpgradeEntry.Launch)
					Toast.makeText(manager.activity.getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case 8:
				UpgradeInfo info = (UpgradeInfo) msg.obj;
				manager.activity.hideLoading(manager.container);
				manager.upgradeInfo = info;
				// When an upgrade exists, UpdateActivity opens with the info and the entry name;
				// otherwise a "no update" toast appears, except for checks from Launch.
				if (manager.upgradeInfo.needUpgrade()) {
					// 检测到了新版本更新，显示相应的新版本提示
					Intent intent = new Intent(manager.activity, UpdateActivity.class);
					intent.putExtra("info", manager.upgradeInfo);
					intent.putExtra("entry", manager.entry.name());
					manager.activity.startActivity(intent);
				} else if (manager.entry != UpgradeEntry.Launch) {
					// 检查完毕，当前已经是最新版本
					String noUpdate = ThemeManager.getInstance(manager.activity).getString("no_update");
					// A themed string takes precedence; the bundled resource is the fallback.
					if (noUpdate == null) {
						noUpdate = manager.activity.getString(R.string.upgrade_noupdate);
					}
					Toast.makeText(manager.activity.getApplicationContext(), noUpdate, Toast.LENGTH_SHORT)
						.show();
				}
				break;
			}
		} catch (Exception e) {
			Logger.d(manager.getClass().getName(), e.toString());
		}
	}

}
