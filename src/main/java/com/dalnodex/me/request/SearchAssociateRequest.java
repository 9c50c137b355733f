/*
 * Asks the searchAssociate action for keyword suggestions and posts them as LabelCount items to a
 * Handler. It uses its own message codes, 19 for the list and 18 for failure text, which differ
 * from the 7 and 8 the other requests post.
 */
package com.dalnodex.me.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.request.NetworkResponse;
import com.dalnodex.me.R;
import com.dalnodex.me.model.LabelCount;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedList;
import java.util.List;

public class SearchAssociateRequest extends ApiRequest {
	private Context context;
	private Handler handler;
	private String keyword;

	public SearchAssociateRequest(Context context, Handler handler, String keyword) {
		this.handler = handler;
		this.context = context.getApplicationContext();
		// The keyword is encoded once here, so appendParams can append it directly.
		this.keyword = urlEncode(keyword);
	}

	@Override
	protected void onFailure(NetworkResponse errorInfo) {
		String message = context.getString(R.string.request_failed);
		// Network failures carry no status code here.
		Message msg = handler.obtainMessage(18, message);
		handler.sendMessage(msg);
	}

	@Override
	protected void onResponse(ResponseInfo respInfo, JSONObject root) {
		if (root != null && isSuccess()) {
			Message msg = handler.obtainMessage(19, parseKeywords(root));
			handler.sendMessage(msg);
		} else {
			Message msg = handler.obtainMessage(18, respInfo.errorMessage);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Each searchList entry gives a keyword and its count, and a missing count reads as 0 through
	 * getIntValue. An exception stops the loop, and the suggestions gathered so far are returned.
	 */
	private List<LabelCount> parseKeywords(JSONObject root) {
		List<LabelCount> result = new LinkedList<LabelCount>();
		JSONArray array;

		try {
			array = root.getJSONArray("searchList");

			LabelCount lc;
			JSONObject obj;
			for (int i = 0; i < array.size(); ++i) {
				obj = array.getJSONObject(i);
				lc = new LabelCount();
				lc.setCount(obj.getIntValue("count"));
				lc.setLabel(obj.getString("keyword"));
				result.add(lc);
			}

		} catch (Exception e) {
			Logger.d(requestName, e.toString());
		}
		return result;
	}

	@Override
	public void appendParams(StringBuilder urlBuilder) {
		urlBuilder.append("&searchContent=").append(keyword);
	}

	@Override
	public String getAction() {
		return "searchAssociate";
	}
}
