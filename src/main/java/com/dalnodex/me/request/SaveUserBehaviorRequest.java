/*
 * Reports a play, search or download of a media item and chapter to the saveUserBehavior action.
 * Both callbacks are empty, so no outcome is reported back.
 */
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
	private BehaviorType behaviorType;

	public SaveUserBehaviorRequest(String mediaId, String chapterId, BehaviorType type) {
		// Only chapterId is encoded here, so mediaId must already be URL-safe.
		this.chapterId = urlEncode(chapterId);
		this.mediaId = mediaId;
		this.behaviorType = type;
	}

	@Override
	protected void onFailure(NetworkResponse errorInfo) {
		// ignored
	}

	@Override
	protected void onResponse(ResponseInfo respInfo, JSONObject root) {
		// ignored
	}

	@Override
	public void appendParams(StringBuilder urlBuilder) {
		urlBuilder.append("&mediaId=").append(mediaId);
		urlBuilder.append("&chapterId=").append(chapterId);
		String type = "";
		// Maps the enum to the lowercase name sent to the server. A null type makes this switch
		// throw NullPointerException.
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
		urlBuilder.append("&behaviorType=").append(type);
	}

	@Override
	public String getAction() {
		return "saveUserBehavior";
	}
}
