/*
 * Runnable that calls shareToQzone on the owner's tencent field, which QqShare sets before it
 * starts this task, passing the bundle and a QzoneShareListener.
 */
package com.dangdang.ddsharesdk.qq;

import android.app.Activity;
import android.os.Bundle;

final class QzoneShareTask implements Runnable {
	private final Activity activity;
	private final Bundle bundle;
	final QqShare owner;

	QzoneShareTask(QqShare owner, Activity activity, Bundle bundle) {
		this.owner = owner;
		this.activity = activity;
		this.bundle = bundle;
	}

	@Override
	public final void run() {
		owner.tencent.shareToQzone(activity, bundle, new QzoneShareListener(this));
	}
}
