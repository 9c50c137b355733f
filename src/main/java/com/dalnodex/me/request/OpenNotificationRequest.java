/*
 * Reports a plan id to the getOpenNotification action and forgets it: both callbacks do nothing,
 * so neither a result nor an error reaches the caller.
 */
package com.dalnodex.me.request;

import com.dangdang.zframework.network.request.NetworkResponse;
import com.alibaba.fastjson.JSONObject;

public class OpenNotificationRequest extends ApiRequest {
	private String planId;

	public OpenNotificationRequest(String planId) {
		// planId goes into the query as given, so it must already be URL-safe.
		this.planId = planId;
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
		urlBuilder.append("&planId=").append(planId);
	}
	
	@Override
	public String getAction() {
		return "getOpenNotification";
	}
}
