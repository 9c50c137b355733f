/*
 * Runs a keyword search for one page of ten albums and posts the parsed list to a Handler. The
 * keyword is URL-encoded at construction, and the offset and pageSize set the requested range.
 * ThemeManager.parseSearchResult turns each searchList entry into an AlbumItem. Success posts what
 * 8. Failure posts what 7, with arg1 set to the HTTP status or to -101 when the server reply is
 * not a success.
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

public class SearchRequest extends ApiRequest {
	private final int pageSize = 10;

	private Context context;
	private Handler handler;
	private String keyword;
	private int start;

	public SearchRequest(Context context, Handler handler, String keyword, int start) {
		this.handler = handler;
		this.context = context.getApplicationContext();
		this.keyword = urlEncode(keyword);
		// start is used as the item offset; the caller advances it by pageSize itself.
		this.start = start;
	}

	/**
	 * An exception while parsing ends the loop, and the results built so far are returned,
	 * possibly none.
	 */
	private List<AlbumItem> parseMediaList(JSONObject body) {
		List<AlbumItem> list = new LinkedList<AlbumItem>();

		try {
			JSONArray jsonArray = body.getJSONArray("searchList");
			JSONObject obj;
			for (int i = 0; i < jsonArray.size(); ++i) {
				obj = jsonArray.getJSONObject(i);
				list.add(ThemeManager.parseSearchResult(context, obj));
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
			handler.sendMessage(msg);
		} else {
			Message msg = handler.obtainMessage(7, respInfo.errorMessage);
			// -101 sets this case apart from the HTTP status that onFailure sends.
			msg.arg1 = -101;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void appendParams(StringBuilder urlBuilder) {
		urlBuilder.append("&searchContent=" + keyword);
		urlBuilder.append("&start=" + start);
		// With start 20 and pageSize 10 this sends start=20&end=30.
		urlBuilder.append("&end=" + (start + pageSize));
	}

	@Override
	public String getAction() {
		return "search";
	}
}
