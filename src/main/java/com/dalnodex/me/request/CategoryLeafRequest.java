/*
 * Fetches one page of albums for a category and dimension, parses each sale entry into an
 * AlbumItem, and posts the list to a Handler. The start offset plus pageSize sets the end of the
 * requested range. Success posts what 8 with the list. Failures post what 7 with text and arg1 set
 * to the HTTP status or -1.
 */
package com.dalnodex.me.request;

import android.content.Context;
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

public class CategoryLeafRequest extends ApiRequest {
	private final int pageSize = 20;

	private Context context;
	private Handler handler;
	private String category;
	private int start;
	private String dimension;

	public CategoryLeafRequest(Context context, Handler handler, String category, int start, String dimension) {
		this.handler = handler;
		this.context = context.getApplicationContext();
		this.category = category;
		// start is treated as the item offset, not as a page number.
		this.start = start;
		this.dimension = dimension;
	}

	/**
	 * Builds one AlbumItem per saleList entry from the first element of its mediaList. Any
	 * exception, such as from a missing array, ends the loop, and the items parsed so far are
	 * returned, possibly none.
	 */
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
		// arg1 carries the network status code, so the receiver can tell transport failures apart
		// from unsuccessful replies, which use -1.
		msg.arg1 = errorInfo.statusCode;
		handler.sendMessage(msg);
	}

	@Override
	protected void onResponse(ResponseInfo respInfo, JSONObject body) {
		if (body != null && isSuccess()) {
			Message msg = handler.obtainMessage(8, parseMediaList(body));
			handler.sendMessage(msg);
		} else {
			Message msg = handler.obtainMessage(7, respInfo.errorMessage);
			msg.arg1 = -1;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void appendParams(StringBuilder urlBuilder) {
		urlBuilder.append("&category=").append(category);
		urlBuilder.append("&dimension=").append(dimension);
		urlBuilder.append("&start=").append(start);
		// With start 40 this sends end=60.
		urlBuilder.append("&end=").append(start + pageSize);
	}

	@Override
	public String getAction() {
		return "mediaCategoryLeaf";
	}
}
