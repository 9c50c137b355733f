/*
 * Sends a user's wish for a title, with its author and speaker, to the addIWant action and reports
 * the outcome to a Handler. The three strings are URL-encoded once here at construction, and
 * appendParams writes them as query parameters. Success posts message what 8, and a network
 * failure or an unsuccessful reply posts what 7 with error text.
 */
package com.dalnodex.me.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.network.request.NetworkResponse;
import com.dalnodex.me.R;
import com.alibaba.fastjson.JSONObject;

public class AddIWantRequest extends ApiRequest {
	private String title;
	private String speaker;
	private String author;
	private Context context;
	private Handler handler;

	/**
	 * Keeps the application context rather than the caller's, so the request holds no Activity
	 * while it is in flight.
	 */
	public AddIWantRequest(Context context, Handler handler, String title, String author, String speaker) {
		this.handler = handler;
		this.context = context.getApplicationContext();

		this.title = urlEncode(title);
		this.author = urlEncode(author);
		this.speaker = urlEncode(speaker);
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
			handler.sendEmptyMessage(8);
		} else {
			Message msg = handler.obtainMessage(7, respInfo.errorMessage);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void appendParams(StringBuilder urlBuilder) {
		urlBuilder.append("&author=").append(author);
		urlBuilder.append("&speaker=").append(speaker);
		urlBuilder.append("&title=").append(title);
		
		urlBuilder.append("&contentInfo=");
	}
	
	@Override
	public String getAction() {
		return "addIWant";
	}
}
