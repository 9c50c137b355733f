/*
 * Sends an external user id and channel id to the getUpdateNotification action, and ignores both
 * the reply and any failure.
 */
package com.dalnodex.me.request;

import com.dangdang.zframework.network.request.NetworkResponse;
import com.alibaba.fastjson.JSONObject;

public class UpdateNotificationRequest extends ApiRequest {
	private String extUserId;
	private String extChannelId;

	public UpdateNotificationRequest(String extUserId, String extChannelId) {
		this.extUserId = extUserId;
		this.extChannelId = extChannelId;
	}

	@Override
	protected void onFailure(NetworkResponse errorInfo) {
		// ignore
	}

	@Override
	protected void onResponse(ResponseInfo respInfo, JSONObject root) {
		// ignore
	}

	@Override
	public void appendParams(StringBuilder urlBuilder) {
		// appId=4 and deviceTypeNo=3 are fixed on every call. Both ids are appended without
		// encoding, so they must already be URL-safe.
		urlBuilder.append("&appId=4&extUserId=").append(extUserId);
		urlBuilder.append("&extChannelId=").append(extChannelId);
		urlBuilder.append("&deviceTypeNo=3");
	}

	@Override
	public String getAction() {
		return "getUpdateNotification";
	}
}
