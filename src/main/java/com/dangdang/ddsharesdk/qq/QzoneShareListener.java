package com.dangdang.ddsharesdk.qq;

import com.dangdang.ddsharesdk.ShareDispatcher;
import com.tencent.tauth.b_2;
import com.tencent.tauth.d;

/**
 * Forwards Qzone share results to the ShareDispatcher singleton.
 */
final class QzoneShareListener implements b_2 {
	final QzoneShareTask task;
	
	QzoneShareListener(QzoneShareTask qzoneShareTask) {
		this.task = qzoneShareTask;
	}

	@Override
	public final void a(Object response) {
		ShareDispatcher.getInstance().onComplete(response);
	}

	@Override
	public final void a(d e) {
		// The error detail in e is dropped, and only a fixed message is reported.
		ShareDispatcher.getInstance().onError(new Exception("share to qq zone fail"));
	}

	@Override
	public final void a() {
	}
}
