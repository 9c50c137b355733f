/*
 * Handles a failed Weibo request: it ends the request on the owner's handle, prints the exception,
 * clears the stored token when the exception marks it invalid, and then reports the error to
 * ShareDispatcher.
 */
package com.dangdang.ddsharesdk.sina;

import com.dangdang.ddsharesdk.ShareDispatcher;

final class ResultDispatchTask implements Runnable {

	private final WeiboException result;
	final ShareListener owner;

	ResultDispatchTask(ShareListener owner, WeiboException result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public final void run() {
		SinaShareHandle.finishRequest(owner.handle);
		result.printStackTrace();
		if (result.isTokenInvalid()) {
			owner.handle.clearToken();
		}
		ShareDispatcher.getInstance().onError(result);
	}
}
