/*
 * Starts a client upgrade check from an activity. checkUpgrade can show a loading view in the
 * container, then sends an UpgradeRequest with an UpgradeHandler that holds this checker. That
 * handler later hides the loading view, stores the UpgradeInfo and prompts according to entry.
 */
package com.dalnodex.me.util;

import android.os.Handler;
import android.view.ViewGroup;

import com.dalnodex.me.base.MyBaseActivity;
import com.dalnodex.me.request.UpgradeRequest;

/**
 * 客户端升级检查管理器
 */
public final class UpgradeChecker {
	
	/**
	 * Set by UpgradeHandler when an UpgradeInfo result arrives; null until then.
	 */
	UpgradeInfo upgradeInfo;
	ViewGroup container;
	MyBaseActivity activity;
	UpgradeEntry entry;
	private Handler handler;

	/**
	 * @param container
	 *            作为 Loading dialog显示控件的容器
	 * @param activity
	 *            用来显示Toast消息，Activity实例
	 * @param entry
	 *            标记检查更新的入口，区分不同入口的不同提示逻辑，具体见UpgradeEntry的说明
	 */
	public UpgradeChecker(MyBaseActivity activity, ViewGroup container, UpgradeEntry entry) {
		// activity and entry are required because UpgradeHandler dereferences both; container is
		// not checked.
		if (activity == null)
			throw new NullPointerException("[ Activity activity, parameter activity not null  ]");
		if (entry== null)
			throw new NullPointerException("[ Entry entry, parameter entry not null  ]");
		this.container = container;
		this.activity = activity;
		this.entry = entry;
		handler = new UpgradeHandler(this);

	}

	/**
	 * 根据loading判断是否需要显示loading dialog
	 */
	public final void checkUpgrade(boolean loading) {
		// Skips the check while a loading view is already shown in the container, so repeated
		// calls do not stack requests.
		if (activity.hasLoading(container))
			return;
		if(loading){
			activity.showLoading(container, -1);
		}
		UpgradeRequest request = new UpgradeRequest(this.activity, handler, "1");
		this.activity.sendRequest(request);
	}

}
