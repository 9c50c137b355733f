/*
 * Fixes the method to GET and the body to empty, so getUrlWithParams returns getUrl unchanged.
 */
package com.dangdang.zframework.network.download;

import com.dangdang.zframework.network.HttpMethod;

public abstract class GetDownloadRequest extends AbstractDownloadRequest {

	@Override
	public final HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	/** 获取body */
	@Override
	public final String getBody() {
		return "";
	}
}
