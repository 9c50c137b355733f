/*
 * Forwards the Tencent SDK's Qzone share result to ShareDispatcher: on completion the response
 * goes through, an error becomes an exception with a fixed message and the UiError is dropped, and
 * a cancel reports nothing.
 */
package com.dangdang.ddsharesdk.qq;

import com.dangdang.ddsharesdk.ShareDispatcher;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QzoneShareListener implements IUiListener {
	final QzoneShareTask task;
	
	QzoneShareListener(QzoneShareTask qzoneShareTask) {
		this.task = qzoneShareTask;
	}

	@Override
	public final void onComplete(Object response) {
		ShareDispatcher.getInstance().onComplete(response);
	}

	@Override
	public final void onError(UiError e) {
		ShareDispatcher.getInstance().onError(new Exception("share to qq zone fail"));
	}

	@Override
	public final void onCancel() {
	}
}
