/*
 * Fetches one page of the chapters of a media and turns them into AudioInfo items tagged with that
 * media's id and title. appendParams asks for the window from startIndex up to 20 past it. A
 * success, and error code 12002, both send message 8 with a list, which is empty for 12002. Other
 * failures send message 7 with a text.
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
import com.dalnodex.me.model.AudioInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 *  获取专辑下某个媒体下的所有节目资料。
 */
public final class ChapterListRequest extends ApiRequest {
    private Context context;
    private Handler handler;

    /**
     * Window length; it is not changed after construction here, so end is always start plus 20.
     */
    private int pageSize = 20;
    private int startIndex;

    private String mediaId;
    private String mediaTitle;

    public ChapterListRequest(Context context, Handler msgHandler, int start, String mediaId, String mediaTitle) {
        // Unlike its sibling requests, this one uses ApiRequest's no-argument constructor.
        handler = msgHandler;
        this.context = context.getApplicationContext();
        this.startIndex = start;
        this.mediaId = mediaId;
        this.mediaTitle = mediaTitle;
    }

    public String getAction() {
        return "getAllChapterByMediaIdForListen";
    }

    protected void onFailure(NetworkResponse errorInfo) {
        String failureMsg = context.getString(R.string.failure_content);
        Message msg = handler.obtainMessage(7, failureMsg);
        handler.sendMessage(msg);
    }

    protected void onResponse(ResponseInfo respInfo, JSONObject root) {
        if (root != null && isSuccess()) {
            Message msg = handler.obtainMessage(8, parseChapters(root));
            handler.sendMessage(msg);
        } else {
            Message msg;
            // Error 12002 is handed over as an empty list with the success code, so the caller
            // sees no chapters instead of an error.
            if (ApiRequest.toInt(respInfo.errorCode) == 12002) {
                msg = handler.obtainMessage(8, new LinkedList<AudioInfo>());
            } else {
                msg = handler.obtainMessage(7, respInfo.errorMessage);
            }
            handler.sendMessage(msg);
        }
    }

    @Override
    public void appendParams(StringBuilder urlBuilder) {
        urlBuilder.append("&start=").append(startIndex + "");
        if (pageSize < Integer.MAX_VALUE) {
            // Example: startIndex 40 sends start=40&end=60.
            urlBuilder.append("&end=").append((startIndex + pageSize) + "");
        }
        urlBuilder.append("&mediaId=").append(mediaId);
    }

    /**
     * A parsing error stops the loop and returns the chapters read so far.
     */
    private List<AudioInfo> parseChapters(JSONObject root) {
        List<AudioInfo> list = new LinkedList<AudioInfo>();
        try {
            JSONArray data = root.getJSONArray("contents");
            JSONObject dataItem;
            AudioInfo chapter;
            for (int i = 0; i < data.size(); i++) {
                chapter = new AudioInfo();
                dataItem = data.getJSONObject(i);

                chapter.audioId = dataItem.getString("id");
                // Field mapping as the code has it: title goes to audioTitle, fileSize to fileSize,
                // mediaId to albumId and mediaTitle to albumTitle.
                chapter.audioTitle = dataItem.getString("title");
                chapter.fileSize = dataItem.getLongValue("fileSize");

                // filePath为逗号分隔的多个路径
                chapter.tags = new ArrayList<String>();
                String filePath=dataItem.getString("filePath");
                if( filePath != null ) {
                    // Split on commas without trimming: "a.mp3,b.mp3" gives two tags, and an empty
                    // filePath gives one empty tag.
                    for(String path:filePath.split(",")){
                        chapter.tags.add(path);
                    }
                }
                chapter.albumId = mediaId;
                chapter.albumTitle = mediaTitle;
                list.add(chapter);
            }
        } catch (Exception e) {
            Logger.d(requestName, e.toString());
        }
        return list;
    }
}
