/*
 * Loads one album by its sale id and passes it to the caller's handler. The album is built by
 * ThemeManager from the first media of the sale, together with the sale's isStore flag. Success
 * sends message 23 with the album; network errors and error statuses send message 22 with a text.
 */
package com.dalnodex.me.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.request.NetworkResponse;
import com.dalnodex.me.R;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.util.ThemeManager;

/**
 * 根据专辑的销售ID获取某个专辑的媒体及节目信息
 *
 */
public final class MediaBySaleRequest extends ApiRequest {
    private Context context;
    private Handler handler;

    private String saleId;

    public MediaBySaleRequest (Context context, Handler msgHandler, String saleId) {
        super((byte) 0);
        handler = msgHandler;
        this.context = context.getApplicationContext();
        this.saleId = saleId;
    }

    public String getAction() {
        return "getMediasBySaleId";
    }

    protected void onFailure(NetworkResponse errorInfo) {
        String failureMsg = context.getString(R.string.failure_content);
        Message msg = handler.obtainMessage(22, failureMsg);
        handler.sendMessage(msg);
    }

    protected void onResponse(ResponseInfo respInfo, JSONObject root) {
        if (root != null && isSuccess()) {
            // Sent as message 23 even when parsing failed and item is null, so the handler must
            // check obj.
            AlbumItem item = parseMedia(root);
            Message msg = handler.obtainMessage(23, item);
            handler.sendMessage(msg);
        } else {
            Message msg = handler.obtainMessage(22, respInfo.errorMessage);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void appendParams(StringBuilder urlBuilder) {
        // The sale id is appended without URL encoding.
        urlBuilder.append("&saleId=").append(saleId);
    }

    /**
     * 从mediaSale中解析出专辑信息，取mediaList中的第一个，并带上收藏状态；解析失败时返回null
     */
    private AlbumItem parseMedia(JSONObject root) {
        AlbumItem item = null;
        try {
            JSONObject mediaSale=root.getJSONObject("mediaSale");
            int isStore=mediaSale.getIntValue("isStore");
            // Only the first media of the sale is used; an empty or missing list throws, which is
            // caught below.
            JSONObject dataItem = mediaSale.getJSONArray("mediaList").getJSONObject(0);
            item = ThemeManager.parseAlbum(context, dataItem, isStore);
        } catch (Exception e) {
            Logger.d(requestName, e.toString());
        }
        return item;
    }
}
