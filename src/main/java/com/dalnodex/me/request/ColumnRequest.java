/*
 * Pages through the albums of a column type. The first constructor asks for the fixed window 0 to
 * 2. The offset constructor asks for 20 items from the offset. Every message carries a "column"
 * Bundle so the handler can match it to its column. Message 8 carries an album list, empty for
 * error 11003. Message 7 carries an error text, with arg1 set to the network status or server
 * error code.
 */
package com.dalnodex.me.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.request.NetworkResponse;
import com.dalnodex.me.R;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.util.ThemeManager;

import java.util.LinkedList;
import java.util.List;

/**
 * 分类栏目数据请求
 */
public final class ColumnRequest extends ApiRequest {
    private Context context;
    private Handler handler;

    private final int pageSize = 20;
    /**
     * Stays -1 with the offset constructor, which makes appendParams fall back to startOffset plus
     * pageSize.
     */
    private int endOffset = -1;
    private int startOffset;

    private String columnType;

    public ColumnRequest(Context context, Handler msgHandler, String columnType) {
        super((byte) 0);
        handler = msgHandler;
        this.context = context.getApplicationContext();
        this.columnType = columnType;
        startOffset = 0;
        // Fixed small first page: start=0&end=2.
        endOffset = 2;
    }

    public ColumnRequest(Context context, Handler msgHandler, String columnType, int offset) {
        super((byte) 0);
        handler = msgHandler;
        this.context = context.getApplicationContext();
        this.columnType = columnType;
        startOffset = offset;
    }

    public String getAction() {
        return "column";
    }

    protected void onFailure(NetworkResponse errorInfo) {
        String failureMsg = context.getString(R.string.failure_content);
        Message msg = handler.obtainMessage(7, failureMsg);
        // The HTTP-level status goes in arg1 here, while server errors put their parsed code
        // there.
        msg.arg1=errorInfo.statusCode;
        msg.setData(columnData());
        handler.sendMessage(msg);
    }

    protected void onResponse(ResponseInfo respInfo, JSONObject root) {
        if (root != null && isSuccess()) {
            Message msg = handler.obtainMessage(8, parseMediaList(root));
            msg.setData(columnData());
            handler.sendMessage(msg);
        } else {
            int code=ApiRequest.toInt(respInfo.errorCode);
            Message msg;
            // Error 11003 is reported as success with an empty list.
            if (code == 11003) {
                msg = handler.obtainMessage(8, new LinkedList<AlbumItem>());
            } else {
                msg = handler.obtainMessage(7, respInfo.errorMessage);
                // toInt gives -1 when the server sent no code.
                msg.arg1=code;
            }
            msg.setData(columnData());
            handler.sendMessage(msg);
        }
    }

    @Override
    public void appendParams(StringBuilder urlBuilder) {
        urlBuilder.append("&columnType=").append(columnType);
        urlBuilder.append("&start=").append(startOffset);
        urlBuilder.append("&end=");
        // Example with the offset constructor and offset 40: start=40&end=60.
        if (endOffset > 0) {
            urlBuilder.append(endOffset);
        } else {
            urlBuilder.append(startOffset + pageSize);
        }
    }

    /**
     * 从栏目列表中解析出专辑信息，每项取mediaList中的第一个，并带上收藏状态
     */
    private List<AlbumItem> parseMediaList(JSONObject root) {
        // Each sale contributes only the first entry of its mediaList, marked with the sale's
        // isStore flag. A parsing error keeps the albums read so far.
        List<AlbumItem> list = new LinkedList<AlbumItem>();
        try {
            JSONArray data = root.getJSONArray("saleList");
            JSONObject dataItem;
            for (int i = 0; i < data.size(); i++) {
                dataItem = data.getJSONObject(i);
                int isStore=dataItem.getIntValue("isStore");
                JSONObject item = dataItem.getJSONArray("mediaList").getJSONObject(0);
                list.add(ThemeManager.parseAlbum(context, item, isStore));
            }
        } catch (Exception e) {
            Logger.d(requestName, e.toString());
        }
        return list;
    }

    /**
     * 构造携带栏目类型的数据包
     */
    private Bundle columnData() {
        Bundle data = new Bundle();
        data.putString("column", columnType);
        return data;
    }
}
