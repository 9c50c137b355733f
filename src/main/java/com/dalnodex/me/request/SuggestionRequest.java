/*
 * Submits the user's suggestion and contact details as a suggestion call with op fixed to save.
 * Both texts are URL-encoded in the constructor, and a null becomes an empty string. Success sends
 * message 8 with no data; every failure sends message 7 with a text.
 */
package com.dalnodex.me.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.network.request.NetworkResponse;
import com.dalnodex.me.R;

/**
 * 意见建议提交请求
 *
 */
public final class SuggestionRequest extends ApiRequest {

    private Handler handler;
    private Context context;
    private String advice;
    private String contact;

    public SuggestionRequest(Context context, Handler msgHandler, String contact, String advice) {
        super((byte) 0);
        handler = msgHandler;
        this.context = context.getApplicationContext();
        // Encoded once here because appendParams concatenates the stored values into the query as
        // they are.
        this.contact = urlEncode(contact);
        this.advice = urlEncode(advice);
    }

    public String getAction() {
        return "suggestion";
    }

    protected void onFailure(NetworkResponse errorInfo) {
        String failureMsg = context.getString(R.string.failure_content);
        Message msg = handler.obtainMessage(7, failureMsg);
        handler.sendMessage(msg);
    }

    protected void onResponse(ResponseInfo respInfo, JSONObject root) {
        if (root != null && isSuccess()) {
            handler.sendEmptyMessage(8);
        } else {
            // errorMessage is null when the answer had no status block.
            Message msg = handler.obtainMessage(7, respInfo.errorMessage);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void appendParams(StringBuilder urlBuilder) {
        urlBuilder.append("&op=").append("save");
        urlBuilder.append("&contactway=" + contact);
        urlBuilder.append("&advice=" + advice);
    }
}
