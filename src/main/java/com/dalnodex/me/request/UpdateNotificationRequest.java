package com.dalnodex.me.request;

import com.dangdang.zframework.network.request.NetworkResponse;
import com.alibaba.fastjson.JSONObject;

/**
 * Sends the external user and channel ids; the outcome is ignored.
 */
public class UpdateNotificationRequest extends ApiRequest {
	private String extUserId;
	private String extChannelId;

	public UpdateNotificationRequest(String extUserId, String extChannelId) {
		this.extUserId = extUserId;
		this.extChannelId = extChannelId;
	}

	@Override
	protected void onFailure(NetworkResponse paramNetworkResponse) {
		// ignore
	}

	@Override
	protected void onResponse(ResponseInfo paramResponseInfo, JSONObject paramJSONObject) {
		// ignore
	}

	@Override
	public void appendParams(StringBuilder paramStringBuilder) {
		// The ids are not URL-encoded.
		paramStringBuilder.append("&appId=4&extUserId=").append(extUserId);
		paramStringBuilder.append("&extChannelId=").append(extChannelId);
		paramStringBuilder.append("&deviceTypeNo=3");
	}

	@Override
	public String getAction() {
		return "getUpdateNotification";
	}
}
