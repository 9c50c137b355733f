/*
 * Runnable that makes the friend-share call on the owner's QQShare with the prepared bundle, from
 * the thread that QqShare starts, and sends the result to a QqFriendListener.
 */
package com.dangdang.ddsharesdk.qq;

import android.app.Activity;
import android.os.Bundle;

final class QqShareTask implements Runnable {
	private final Activity activity;
	private final Bundle bundle;
	final QqShare owner;

	QqShareTask(QqShare owner, Activity activity, Bundle bundle) {
		this.owner = owner;
		this.activity = activity;
		this.bundle = bundle;
	}

	@Override
	public final void run() {
		owner.qqShare.shareToQQ(activity, bundle, new QqFriendListener(this));
	}
}
