package com.dangdang.ddsharesdk.qq;

import com.dangdang.ddsharesdk.ShareDispatcher;
import com.tencent.tauth.b_2;
import com.tencent.tauth.d;

/**
 * Forwards QQ friend share results to the ShareDispatcher singleton.
 */
final class QqFriendListener implements b_2 {
	final QqShareTask task;
	
	QqFriendListener(QqShareTask qqShareTask) {
		this.task = qqShareTask;
	}

	@Override
	public final void a(Object response) {
		ShareDispatcher.getInstance().onComplete(response);
	}

	@Override
	public final void a(d e) {
		// The error detail in e is dropped, and only a fixed message is reported.
		ShareDispatcher.getInstance().onError(new Exception("share to qq friend fail"));
	}

	@Override
	public final void a() {
	}
}
