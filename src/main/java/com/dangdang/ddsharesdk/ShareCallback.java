package com.dangdang.ddsharesdk;

import com.dangdang.ddsharesdk.model.ShareContent;

/**
 * How one share, login or logout ends; ShareDispatcher calls it on the main thread.
 */
public interface ShareCallback {

	void onStart();

	/**
	 * content is the ShareContent passed to ShareDispatcher.begin for this share.
	 */
	void onComplete(Object result, ShareContent content);

	void onError(Exception e);

	void onCancel();
}
