/*
 * Sends a notification status number to the updateNotificationSwitch action with a fixed appId of
 * 4, and ignores both the reply and any failure.
 */
package com.dalnodex.me.request;

import com.dangdang.zframework.network.request.NetworkResponse;
import com.alibaba.fastjson.JSONObject;

public class UpdateNotificationSwitchRequest extends ApiRequest {
	private int notificationStatus;

	public UpdateNotificationSwitchRequest(int notificationStatus) {
		this.notificationStatus = notificationStatus;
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
		urlBuilder.append("&appId=4");
		// The status int is sent as given, and this class does not check its range.
		urlBuilder.append("&notificationStatus=").append(notificationStatus);
	}

	@Override
	public String getAction() {
		return "updateNotificationSwitch";
	}
}
