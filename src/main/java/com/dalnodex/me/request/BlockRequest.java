/*
 * Loads one block of content by its code and turns it into a list of ShareInfo for the caller's
 * handler. The block's payload arrives as JSON text inside the data object and is parsed a second
 * time. Message 8 carries the list and a "column" entry holding the block code; message 7 carries
 * an error text. For the classification block the items keep only name and code; every other block
 * gets title, image, ids and a title that depends on the item type.
 */
package com.dalnodex.me.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.request.NetworkResponse;
import com.dalnodex.me.R;
import com.dalnodex.me.model.ShareInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * 模块请求
 */
public final class BlockRequest extends ApiRequest {
    private Context context;
    private Handler handler;

    private String code;

    public BlockRequest(Context context, Handler msgHandler, String blockCode) {
        super((byte) 0);
        handler = msgHandler;
        this.context = context.getApplicationContext();
        code = blockCode;
    }

    public String getAction() {
        return "block";
    }

    protected void onFailure(NetworkResponse errorInfo) {
        String failureMsg = context.getString(R.string.failure_content);
        Message msg = handler.obtainMessage(7, failureMsg);
        handler.sendMessage(msg);
    }

    protected void onResponse(ResponseInfo respInfo, JSONObject root) {
        if (root != null && isSuccess()) {
            // The Bundle lets one handler tell apart answers for several blocks requested at once.
            Message msg = handler.obtainMessage(8, parseBlocks(root));
            Bundle data = new Bundle();
            data.putString("column", code);
            msg.setData(data);
            handler.sendMessage(msg);

        } else {
            Message msg = handler.obtainMessage(7, respInfo.errorMessage);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void appendParams(StringBuilder urlBuilder) {
        // The block code is appended without URL encoding.
        urlBuilder.append("&code=").append(code);
    }

    /**
     * A parsing error stops the loop; the items read so far are still returned, possibly none.
     */
    private List<ShareInfo> parseBlocks(JSONObject root) {
        List<ShareInfo> blockList = new LinkedList<ShareInfo>();
        try {
            String blockText = root.getString("block");
            // block字段本身是一段JSON文本
            JSONObject block = JSON.parseObject(blockText.replaceAll("\r\n", ""));
            JSONArray data = block.getJSONArray("data");
            ShareInfo item;
            JSONObject dataItem;
            for (int i = 0; i < data.size(); i++) {
                item = new ShareInfo();
                dataItem = data.getJSONObject(i);
                // The classification block lists categories: the name becomes content and the code
                // becomes title.
                if ("ts_recclassific".equals(code)) {
                    item.content = dataItem.getString("name");
                    item.title = dataItem.getString("code");
                } else {
                    // Mapping as the code has it: title to content, img to imageUrl, mediaId to
                    // targetUrl, saleId to platform.
                    item.content = dataItem.getString("title");
                    item.imageUrl = dataItem.getString("img");
                    item.targetUrl = dataItem.getString("mediaId");
                    item.platform = dataItem.getString("saleId");
                    String itType=dataItem.getString("itType");
                    // For itType "danpin" the title is empty; any other or missing itType takes
                    // columnType as the title.
                    if(itType!=null&&itType.equals("danpin")){
                        item.title="";
                    }else{
                        item.title = dataItem.getString("columnType");
                    }
                }
                blockList.add(item);
            }
        } catch (Exception ex) {
            Logger.d(requestName, ex.toString());
        }
        return blockList;
    }
}
