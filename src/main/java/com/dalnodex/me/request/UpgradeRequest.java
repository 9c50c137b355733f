/*
 * Checks the server for a newer app version and posts the parsed UpgradeInfo to a Handler. It
 * builds its own URL from AppSettings.apiUrl with action=update, sends the type as a POST
 * parameter through getParams, and adds nothing in appendParams. Success posts what 8 with the
 * info, and failure posts what 7 with text.
 */
package com.dalnodex.me.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.HttpMethod;
import com.dangdang.zframework.network.request.NetworkResponse;
import com.dalnodex.me.R;
import com.dalnodex.me.util.AppSettings;
import com.dalnodex.me.util.UpgradeInfo;
import com.alibaba.fastjson.JSONObject;

/**
 * 版本更新
 * 
 * <p>
 * Function: 版本更新
 * </p>
 */
public class UpgradeRequest extends ApiRequest {
	private Context context;
	private Handler handler;
	private String type;

	public UpgradeRequest(Context context, Handler handler, String type) {
		this.handler = handler;
		this.context = context.getApplicationContext();
		this.type = type;
	}

	@Override
	public String getUrl() {
		return new StringBuilder(AppSettings.apiUrl).append("action=").append("update").toString();
	}

	@Override
	protected void onFailure(NetworkResponse errorInfo) {
		String message = context.getString(R.string.request_failed);
		Message msg = handler.obtainMessage(7, message);
		handler.sendMessage(msg);
	}

	@Override
	protected void onResponse(ResponseInfo respInfo, JSONObject root) {
		if (root != null && isSuccess()) {
			Message msg = handler.obtainMessage(8, parseUpgradeInfo(root));
			handler.sendMessage(msg);
		} else {
			Message msg = handler.obtainMessage(7, respInfo.errorMessage);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Fields are read in order, so an exception, such as from a missing version object, leaves the
	 * later fields at their defaults. isNew and isCompatible read as 0 when absent.
	 */
	private UpgradeInfo parseUpgradeInfo(JSONObject json) {
		UpgradeInfo info = new UpgradeInfo();
		try {
			info.isNew = json.getIntValue("isNew");
			info.isCompatible = json.getIntValue("isCompatible");
			JSONObject obj = json.getJSONObject("version");
			info.versionName = obj.getString("name");
			info.versionDesc = obj.getString("desc");
			info.downloadUrl = obj.getString("url");
			info.versionNo = obj.getString("no");
			info.fileSize = obj.getLongValue("fileSize");
			// Copies the inherited success flag, so the receiver can check it on the info object.
			info.success = success;
		} catch (Exception e) {
			Logger.d(requestName, e.toString());
		}
		return info;
	}

	@Override
	public void appendParams(StringBuilder urlBuilder) {
		// ignore
	}

	@Override
	public String getAction() {
		return "update";
	}
	
	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}
	
	@Override
	public String getParams() {
		return "&type=" + type;
	}
}
