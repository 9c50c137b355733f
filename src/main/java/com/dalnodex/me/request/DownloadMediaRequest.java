/*
 * Sends a downloadMediaForListen call for one chapter; both result methods are empty, so no
 * outcome reaches the caller.
 */
package com.dalnodex.me.request;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.network.request.NetworkResponse;

/**
 * 下载音频请求
 *
 */
public final class DownloadMediaRequest extends ApiRequest {

    private String chapterId;

    public DownloadMediaRequest(String chapterId) {
        super((byte) 0);
        this.chapterId = chapterId;
    }

    public String getAction() {
        return "downloadMediaForListen";
    }

    protected void onFailure(NetworkResponse errorInfo) {
    }

    protected void onResponse(ResponseInfo respInfo, JSONObject root) {
    }

    @Override
    public void appendParams(StringBuilder urlBuilder) {
        // The chapter id is appended without URL encoding.
        urlBuilder.append("&chapterId=").append(chapterId);
    }
}
