/*
 * Passes share-SDK callbacks on to the optional callback of the owning ShareDialog, and shows a
 * toast on success and on failure.
 */
package com.dalnodex.me.ui;

import com.dangdang.ddsharesdk.ShareCallback;
import com.dangdang.ddsharesdk.model.ShareContent;
import com.dangdang.ddsharesdk.sina.WeiboException;
import com.dangdang.zframework.util.ToastUtil;
import com.dalnodex.me.R;

final class ShareCallbackAdapter implements ShareCallback {

	final ShareDialog owner;

	ShareCallbackAdapter(ShareDialog shareDialog) {
		this.owner = shareDialog;
	}

	@Override
	public final void onCancel() {
		if (this.owner.callback != null) {
			this.owner.callback.onCancel();
		}
	}
	@Override
	public final void onError(Exception e) {
		String msg = null;
		// A WeiboException supplies its own error text for the toast. Any other exception, or a
		// null message, falls back to the generic failure string.
		if (e instanceof WeiboException) {
			msg = ((WeiboException) e).getErrorMessage();
		}
		if (msg == null) {
			ToastUtil.showToastResId(R.string.share_failure);
		} else {
			ToastUtil.showToast(msg);
		}
		// The toast has already been shown even when no callback is registered.
		if (this.owner.callback != null) {
			this.owner.callback.onError(e);
		}
	}
	@Override
	public final void onComplete(Object result, ShareContent content) {
		ToastUtil.showToastResId(R.string.share_succeed);
		if (this.owner.callback != null) {
			this.owner.callback.onComplete(result, content);
		}
	}
	@Override
	public final void onStart() {
		if (this.owner.callback != null) {
			this.owner.callback.onStart();
		}
	}
}
