/*
 * Loads the category list from the mediaCategory action, asking for a JSON body, and posts the
 * parsed LinkItem list to a Handler. Every call asks for the same fixed slice. Success posts what
 * 8 with the list, and a network failure or an unsuccessful reply posts what 7 with text.
 */
package com.dalnodex.me.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.DataType;
import com.dangdang.zframework.network.request.NetworkResponse;
import com.dalnodex.me.R;
import com.dalnodex.me.model.LinkItem;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedList;
import java.util.List;

public class CategoryRequest extends ApiRequest {
	private Context context;
	private Handler handler;

	public CategoryRequest(Context context, Handler handler) {
		this.handler = handler;
		this.context = context.getApplicationContext();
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
			Message msg = handler.obtainMessage(8, parseCategories(root));
			handler.sendMessage(msg);
		} else {
			Message msg = handler.obtainMessage(7, respInfo.errorMessage);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Reads each entry of the catetoryList array into a new LinkItem. An exception, such as from
	 * the array being absent, stops parsing and returns the items built so far.
	 */
	private List<LinkItem> parseCategories(JSONObject body) {
		List<LinkItem> items = new LinkedList<LinkItem>();
		try {
			LinkItem item;
			JSONArray jsonArray = body.getJSONArray("catetoryList");
			JSONObject obj;
			for (int i = 0; i < jsonArray.size(); ++i) {
				obj = jsonArray.getJSONObject(i);
				item = new LinkItem();
				item.id = obj.getString("code");
				item.url = obj.getString("name");
				item.name = obj.getString("image");
				items.add(item);
			}

		} catch (Exception e) {
			Logger.d(requestName, e.toString());
		}
		return items;
	}

	@Override
	public void appendParams(StringBuilder urlBuilder) {
		// The range start=0 to end=16 is fixed, so this request cannot page.
		urlBuilder.append("&channelType=tingshu&start=0&end=16&data=1");
	}

	@Override
	public String getAction() {
		return "mediaCategory";
	}

	@Override
	public DataType getBodyType() {
		return DataType.JSON;
	}
}
