package com.dalnodex.me.request;

import com.dangdang.zframework.network.request.NetworkResponse;
import com.alibaba.fastjson.JSONObject;

/**
 * 保存用户行为
 *
 */
public class SaveUserBehaviorRequest extends ApiRequest {
	private String mediaId;
	private String chapterId;
	/**
	 * Each value maps to the lowercase string sent as behaviorType.
	 */
	private BehaviorType behaviorType;

	public SaveUserBehaviorRequest(String mediaId, String chapterId, BehaviorType type) {
		// Only chapterId is URL-encoded; mediaId is sent as given.
		this.chapterId = urlEncode(chapterId);
		this.mediaId = mediaId;
		this.behaviorType = type;
	}

	@Override
	protected void onFailure(NetworkResponse paramNetworkResponse) {
		// ignored
	}

	@Override
	protected void onResponse(ResponseInfo paramResponseInfo, JSONObject paramJSONObject) {
		// ignored
	}

	@Override
	public void appendParams(StringBuilder paramStringBuilder) {
		paramStringBuilder.append("&mediaId=").append(mediaId);
		paramStringBuilder.append("&chapterId=").append(chapterId);
		// Stays empty if a new enum constant is added without a case here.
		String type = "";
		switch (behaviorType) {
		case PLAY:
			type = "play";
			break;
		case SEARCH:
			type = "search";
			break;
		case DOWNLOAD:
			type = "download";
			break;
		}
		paramStringBuilder.append("&behaviorType=").append(type);
	}

	@Override
	public String getAction() {
		return "saveUserBehavior";
	}
}
