/*
 * Sends a report about a chapter as an addReport call. The constructor URL-encodes the free-text
 * fields once; appendParams later copies them into the query string. The outcome goes to the
 * caller's handler: message 8 with no data on success, and message 7 with a text on every failure
 * path.
 */
package com.dalnodex.me.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.network.request.NetworkResponse;
import com.dalnodex.me.R;

/**
 * 添加举报请求
 */
public final class AddReportRequest extends ApiRequest {
    private Context context;
    private Handler handler;

    private String chapterId;
    private String contactInfo;
    private String reportType;
    private String reportContent;

    public AddReportRequest(Context context, Handler msgHandler, String contactInfo, String reportContent, String chapterId, String reportType) {
        // Picks the one-argument ApiRequest constructor; the byte value itself is not used.
        super((byte) 0);
        handler = msgHandler;
        this.context = context.getApplicationContext();
        // Encoded once here because appendParams pastes the values into the URL as they are; a
        // null becomes an empty string. reportType is stored without encoding.
        this.contactInfo = urlEncode(contactInfo);
        this.reportContent = urlEncode(reportContent);
        this.chapterId = urlEncode(chapterId);
        this.reportType=reportType;
    }

    public String getAction() {
        return "addReport";
    }

    protected void onFailure(NetworkResponse errorInfo) {
        String failureMsg = context.getString(R.string.failure_content);
        // The generic failure text goes out because a network error carries no server message.
        Message msg = handler.obtainMessage(7, failureMsg);
        handler.sendMessage(msg);
    }

    protected void onResponse(ResponseInfo respInfo, JSONObject root) {
        if (root != null && isSuccess()) {
            handler.sendEmptyMessage(8);
        } else {
            // Also reached when the status block was missing, in which case errorMessage is null.
            Message msg = handler.obtainMessage(7, respInfo.errorMessage);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void appendParams(StringBuilder urlBuilder) {
        urlBuilder.append("&chapterId=").append(chapterId);
        urlBuilder.append("&reportType=").append(reportType);
        urlBuilder.append("&reportContent=").append(reportContent);
        urlBuilder.append("&contactInfo=").append(contactInfo);
    }
}
