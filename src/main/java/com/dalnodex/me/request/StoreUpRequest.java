/*
 * Handles the user's collection on the server: saving or deleting one media, or getting the
 * collection. On a successful save or delete the local store's flag for that media is updated to
 * match. A GET built with the short constructor returns only the total count, while one built with
 * the offset constructor returns a page of albums. Message 21 reports success, with arg1 2 for
 * delete and 1 for get. Message 20 carries an error text, with the status or error code in arg1.
 */
package com.dalnodex.me.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.request.NetworkResponse;
import com.dalnodex.me.R;
import com.dalnodex.me.db.SearchHistoryStore;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.util.ThemeManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 收藏操作：获取收藏列表，添加收藏，取消收藏
 */
public final class StoreUpRequest extends ApiRequest {

    private Handler handler;
    private Context context;

    private int pageSize = 20;
    private StoreOperation operation;

    private String storeId;

    private int offset;
    /**
     * -1 means return a list of albums; the short constructor sets 0, which makes GET return only
     * the total.
     */
    private int fetchTotal = -1;

    public StoreUpRequest(Context context, Handler msgHandler, StoreOperation operation, String id) {
        super((byte) 0);
        handler = msgHandler;
        this.context = context.getApplicationContext();
        this.operation = operation;
        storeId = id;
        offset = 0;
        fetchTotal = 0;
    }

    public StoreUpRequest(Context context, Handler msgHandler, StoreOperation operation, String id, int offset) {
        super((byte) 0);
        handler = msgHandler;
        this.context = context.getApplicationContext();
        this.operation = operation;
        storeId = id;
        // fetchTotal keeps -1 here, so a GET through this constructor returns albums.
        this.offset = offset;
    }

    public String getAction() {
        return "storeUp";
    }

    protected void onFailure(NetworkResponse errorInfo) {
        String failureMsg;
        switch (operation) {
            case SAVE:
                failureMsg = context.getString(R.string.failure_store);
                break;
            case DELETE:
                failureMsg = context.getString(R.string.failure_unstore);
                break;
            case GET:
                failureMsg = context.getString(R.string.failure_store_get);
                break;
            default:
                failureMsg = context.getString(R.string.failure_content);
                break;
        }
        Message msg = handler.obtainMessage(20, failureMsg);
        // Every failure text is chosen by operation, but arg1 always carries the network status
        // code.
        msg.arg1 = errorInfo.statusCode;
        handler.sendMessage(msg);
    }

    protected void onResponse(ResponseInfo respInfo, JSONObject root) {
        if (root != null && isSuccess()) {
            // arg1 starts at 0, so SAVE is reported with arg1 0, DELETE with 2 and GET with 1.
            Message msg = handler.obtainMessage(21);
            switch (operation) {
                case SAVE:
                    // The server accepted the change, so the local flag is set to match: 1 after a
                    // save, 0 after a delete.
                    updateLocalStore(storeId, 1);
                    break;
                case DELETE:
                    updateLocalStore(storeId, 0);
                    msg.arg1 = 2;
                    // The offset goes back with the delete so the handler can tell which page the
                    // entry was on.
                    msg.arg2=offset;
                    break;
                case GET:
                    // fetchTotal不小于0时只取收藏总数
                    int total=fetchTotal >= 0 ? root.getIntValue("total") : 0;
                    // obj is an Integer total for a count request, e.g. 7 saved albums gives 7,
                    // and a List<AlbumItem> otherwise.
                    msg.obj = fetchTotal >= 0 ? total : parseMedia(root);
                    msg.arg1 = 1;
                    break;
            }
            handler.sendMessage(msg);
        } else {
            int errCode = ApiRequest.toInt(respInfo.errorCode);
            Message msg;
            // Error 10007 on GET means an empty collection and is reported as success: 0 for a
            // count request or an empty list for a page request.
            if( errCode == 10007 && operation == StoreOperation.GET ) {
                if (fetchTotal >= 0) {
                    msg = handler.obtainMessage(21, 0);
                } else {
                    msg = handler.obtainMessage(21, new LinkedList<AlbumItem>());
                }
                msg.arg1 = 1;
            } else {
                msg = handler.obtainMessage(20, respInfo.errorMessage);
                msg.arg1=errCode;
            }
            handler.sendMessage(msg);
        }
    }

    @Override
    public void appendParams(StringBuilder urlBuilder) {
        String op = "";
        switch (operation) {
            case SAVE:
                op = "save";
                break;
            case DELETE:
                op = "delete";
                break;
            case GET:
                op = "get";
                break;
        }
        urlBuilder.append("&type=media");
        urlBuilder.append("&op=").append(op);
        // Save and delete send the media id; get sends a window, e.g. offset 20 gives
        // start=20&end=40. Ids are not URL encoded.
        if (op.equals("save") || op.equals("delete")) {
            urlBuilder.append("&id=").append(storeId);
        } else {
            urlBuilder.append("&start=").append(offset);
            urlBuilder.append("&end=").append(offset + pageSize);
        }
    }

    /**
     * 更新本地收藏的存储转态
     */
    private void updateLocalStore(String mediaId, int isFavor) {
        SearchHistoryStore.getInstance(context).updateStoreState(mediaId, isFavor);
    }

    /**
     * 从收藏列表中解析出专辑信息，每项取mediaList中的第一个
     */
    private List<AlbumItem> parseMedia(JSONObject root) {
        // Albums come from the first media of each sale and are all marked as stored. A parsing
        // error keeps the albums read so far.
        List<AlbumItem> list = new LinkedList<AlbumItem>();
        try {
            JSONArray data = root.getJSONArray("saleList");
            JSONObject dataItem;
            JSONObject item;
            List<String> albums = new ArrayList<String>();
            for (int i = 0; i < data.size(); i++) {
                dataItem = data.getJSONObject(i);
                item = dataItem.getJSONArray("mediaList").getJSONObject(0);
                AlbumItem album = ThemeManager.parseAlbum(context, item, 1);
                list.add(album);
                albums.add(album.mediaId);
            }
        } catch (Exception e) {
            Logger.d(requestName, e.toString());
        }
        return list;
    }
}
