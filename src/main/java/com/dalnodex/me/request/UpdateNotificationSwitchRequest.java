package com.dalnodex.me.request;

import com.dangdang.zframework.network.request.NetworkResponse;
import com.alibaba.fastjson.JSONObject;

/**
 * Fire-and-forget request; the result is ignored.
 */
public class UpdateNotificationSwitchRequest extends ApiRequest {
	private int notificationStatus;

	public UpdateNotificationSwitchRequest(int notificationStatus) {
		this.notificationStatus = notificationStatus;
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
		// The same fixed appId as in UpdateNotificationRequest.
		paramStringBuilder.append("&appId=4");
		// The status integer is sent exactly as passed.
		paramStringBuilder.append("&notificationStatus=").append(notificationStatus);
	}

	@Override
	public String getAction() {
		return "updateNotificationSwitch";
	}
}
