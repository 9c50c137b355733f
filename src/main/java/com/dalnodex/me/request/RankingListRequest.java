/*
 * Fetches albums from a ranking list of a given type and posts them to a Handler with the list
 * type attached, so one Handler can tell replies for different lists apart. The two constructors
 * choose the range: the short form asks for a fixed first few items, and the paged form asks for
 * pageSize items from an offset. Failures post what 7 with arg1 set to the HTTP status or -1.
 */
package com.dalnodex.me.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.request.NetworkResponse;
import com.dalnodex.me.R;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.util.ThemeManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedList;
import java.util.List;

public class RankingListRequest extends ApiRequest {
	private final int pageSize = 20;

	private Context context;
	private Handler handler;
	private String listType;
	private int start;
	/**
	 * -1 means no fixed end, and appendParams then derives the end from start and pageSize.
	 */
	private int end = -1;

	public RankingListRequest(Context context, Handler handler, String listType) {
		this.handler = handler;
		this.context = context.getApplicationContext();
		this.listType = listType;
		this.start = 0;
		// start is 0 here, so end is 4 and the request asks for items 0 to 4.
		this.end = start + 4;
	}

	public RankingListRequest(Context context, Handler handler, String listType, int start) {
		this.handler = handler;
		this.context = context.getApplicationContext();
		this.listType = listType;
		// start is sent directly as the offset, not multiplied by pageSize.
		this.start = start;
	}

	private List<AlbumItem> parseMediaList(JSONObject body) {
		List<AlbumItem> list = new LinkedList<AlbumItem>();

		try {
			JSONArray jsonArray = body.getJSONArray("saleList");
			JSONObject obj;
			for (int i = 0; i < jsonArray.size(); ++i) {
				obj = jsonArray.getJSONObject(i);
				int isStore = obj.getIntValue("isStore");
				JSONArray mediaArray = obj.getJSONArray("mediaList");
				JSONObject mediaObj = mediaArray.getJSONObject(0);
				list.add(ThemeManager.parseAlbum(context, mediaObj, isStore));
			}

		} catch (Exception e) {
			Logger.d(requestName, e.toString());
		}
		return list;
	}

	@Override
	protected void onFailure(NetworkResponse errorInfo) {
		String message = context.getString(R.string.request_failed);
		Message msg = handler.obtainMessage(7, message);
		msg.arg1 = errorInfo.statusCode;
		handler.sendMessage(msg);
	}

	@Override
	protected void onResponse(ResponseInfo respInfo, JSONObject body) {
		if (body != null && isSuccess()) {
			Message msg = handler.obtainMessage(8, parseMediaList(body));
			Bundle data = new Bundle();
			// The list type travels in the message data, so the receiver knows which ranking the
			// list belongs to.
			data.putString("type", listType);
			msg.setData(data);
			handler.sendMessage(msg);
		} else {
			Message msg = handler.obtainMessage(7, respInfo.errorMessage);
			msg.arg1 = -1;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void appendParams(StringBuilder urlBuilder) {
		urlBuilder.append("&listType=").append(listType);
		urlBuilder.append("&start=").append(start);
		urlBuilder.append("&end=");
		// Only the first constructor sets a positive end. The paged one leaves -1, so start 40
		// yields end=60.
		if (end > 0) {
			urlBuilder.append(end);
		} else {
			urlBuilder.append(start + pageSize);
		}
	}

	@Override
	public String getAction() {
		return "mediaRankingList";
	}
}
