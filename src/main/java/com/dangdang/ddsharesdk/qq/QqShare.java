/*
 * Builds QQ SDK request bundles from a ShareContent and hands each one to the Tencent SDK on a new
 * thread. A friend share goes through the QQShare object made in the constructor, while a Qzone
 * share goes through a Tencent instance made on each call. Every share first registers the content
 * and callback with ShareDispatcher and signals the start, and the listeners later report the
 * outcome back there. Both paths cast the context to Activity.
 */
package com.dangdang.ddsharesdk.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dangdang.ddsharesdk.AppConfig;
import com.dangdang.ddsharesdk.ShareCallback;
import com.dangdang.ddsharesdk.ShareDispatcher;
import com.dangdang.ddsharesdk.model.ShareContent;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * QQ分享
 *
 */
public final class QqShare {

    private ShareContent shareContent;
    private Context context;
    private int flags = 0;
    /**
     * Static, so constructing another QqShare replaces the instance that every QqShare sees.
     */
    public static QQAuth qqApi;
    
    public Tencent tencent;
    
    QQShare qqShare = null;

    public QqShare(Context context) {
        this.context = context;
        qqApi = QQAuth.createInstance(AppConfig.getQqAppId(),
                this.context);
        qqShare = new QQShare(this.context, qqApi.getQQToken());
    }

    /**
     * 分享给QQ好友
     * @param content
     */
    public final void shareToQq(ShareContent content, ShareCallback shareCallback) {
        if (this.context != null && content != null) {
            shareContent = content;

            ShareDispatcher.getInstance().begin(content, shareCallback);
            ShareDispatcher.getInstance().onShareStart();

            // Clears only the lowest bit of the value sent as cflag and leaves the other bits as
            // they are.
            flags &= ~1;
            
            Bundle params = new Bundle();
            params.putString("title", content.getTitle());
            params.putString("targetUrl", content.getTargetUrl());
            params.putString("summary", content.getDescription());
            
            if (!TextUtils.isEmpty(content.getImageUrl())) {
            	if(content.getImageUrl().contains("http")) {
            		params.putString(
            				"imageUrl", content.getImageUrl());
            	}else {
            		 params.putString(
            				"imageLocalUrl", content.getImageUrl());
            	}
            }
            params.putString("appName", "");
            params.putInt("req_type", 1);
            params.putInt("cflag", flags);
            
            // Throws ClassCastException if the context is not an Activity.
            Activity activity = (Activity)context;
            new Thread(new QqShareTask(this, activity, params)).start();
        }
    }
    
    /**
     * 分享给QQ空间
     * @param content
     */
    public final void shareToQzone(ShareContent content, ShareCallback shareCallback) {
        if (this.context != null && content != null) {
        	shareContent = content;

            ShareDispatcher.getInstance().begin(content, shareCallback);
            ShareDispatcher.getInstance().onShareStart();

        	tencent = Tencent.createInstance(AppConfig.getQqAppId(), context);
        	Bundle params = new Bundle();
        	ArrayList<String> imgList = new ArrayList<String>();
        	params.putInt("req_type", 1);
		    params.putString("title", shareContent.getTitle());
		    params.putString("summary", shareContent.getDescription());
		  
		    // A null or empty target URL falls back to the fixed download page, so the bundle
		    // always carries a targetUrl.
		    if(!TextUtils.isEmpty(shareContent.getTargetUrl())) {
			    params.putString("targetUrl", shareContent.getTargetUrl());
		    }else {
		    	params.putString("targetUrl", "http://download.example/block_mobileClient_download.htm");
		    }
		  
	        // The list always holds exactly one entry, whatever the image URL is.
	        imgList.add(shareContent.getImageUrl());
		    params.putStringArrayList("imageUrl", imgList);

            Activity activity = (Activity)context;
            new Thread(new QzoneShareTask(this, activity, params)).start();
        }
    }
}
