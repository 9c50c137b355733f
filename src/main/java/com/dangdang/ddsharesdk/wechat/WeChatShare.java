/*
 * Shares text, images and web pages to WeChat chats (scene 0) or the timeline (scene 1) through
 * the WeChat SDK. Each public share method checks that WeChat is installed and recent enough,
 * stores the content and tells ShareDispatcher the share has started. It then picks a sender by
 * share type. Text and webpages with a thumbnail are sent at once. Images and webpages without a
 * thumbnail go through ThumbnailLoader, which reads content, context and api from this object and
 * calls sendWebpage back.
 */
package com.dangdang.ddsharesdk.wechat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.dangdang.ddsharesdk.AppConfig;
import com.dangdang.ddsharesdk.R;
import com.dangdang.ddsharesdk.ShareCallback;
import com.dangdang.ddsharesdk.ShareDispatcher;
import com.dangdang.ddsharesdk.model.ShareContent;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public final class WeChatShare
{
  IWXAPI api;
  Context context;
  private ThumbnailLoader thumbTask;
  ShareContent content;
  private final String weixinUrl = "http://weixin.qq.com/";
  
  public WeChatShare(Context context)
  {
    this.context = context;
    // The api is registered under the configured app id as soon as the object is built, so every
    // later sendReq uses that id.
    api = WXAPIFactory.createWXAPI(context, AppConfig.getWxAppId(), true);
    api.registerApp(AppConfig.getWxAppId());
  }
  
  /**
   * Makes a request transaction tag by appending the current time in decimal milliseconds to the
   * prefix, for example "text" followed by the millis. A null prefix gives the millis alone.
   */
  static String appendTimestamp(String str)
  {
    if (str == null)
    {
      return String.valueOf(System.currentTimeMillis());
    }
    return str + System.currentTimeMillis();
  }
  
  /**
   * If no activity can open the WeChat site, the exception is caught and a toast shows the
   * no-browser message.
   */
  private void openBrowser()
  {
    try
    {
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(weixinUrl));
      context.startActivity(intent);
      return;
    }
    catch (Exception e)
    {
      Toast.makeText(context, R.string.no_browser, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * A new ThumbnailLoader is made each time because an AsyncTask instance can only be executed
   * once.
   */
  private void startThumbnailTask(int scene)
  {
    if (thumbTask != null) thumbTask = null;
    thumbTask = new ThumbnailLoader(this, scene);
    thumbTask.execute(new Integer[0]);
  }
  
  void sendWebpage(int scene, Bitmap thumb)
  {
    try
    {
      WXWebpageObject webpageObject = new WXWebpageObject();
      webpageObject.webpageUrl = content.getWebpageUrl();
      WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
      mediaMessage.title = content.getTitle();
      mediaMessage.description = content.getDescription();
      mediaMessage.thumbData = bitmapToBytes(thumb);
      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.transaction = appendTimestamp("webpage");
      req.message = mediaMessage;
      req.scene = scene;
      api.sendReq(req);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Encodes as PNG, which is lossless, so the quality value of 100 does not change the result. The
   * bitmap passed in is recycled, including a thumbnail taken from the share content.
   */
  static byte[] bitmapToBytes(Bitmap bitmap)
  {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
    bitmap.recycle();
    byte[] bytes = stream.toByteArray();
    try
    {
      stream.close();
      return bytes;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return bytes;
  }
  
  /**
   * Used for share type 2: a thumbnail already in the content is sent right away, and otherwise
   * one is loaded from the image path first.
   */
  private void shareImage(int scene)
  {
    if (content.getThumbBitmap() != null)
    {
      sendWebpage(scene, content.getThumbBitmap());
      return;
    }
    if (thumbTask != null) thumbTask = null;
    thumbTask = new ThumbnailLoader(this, scene);
    thumbTask.execute(new Integer[0]);
  }
  
  private void sendText(int scene)
  {
    try
    {
      WXTextObject textObject = new WXTextObject();
      textObject.text = content.getDescription();
      WXMediaMessage mediaMessage = new WXMediaMessage();
      mediaMessage.mediaObject = textObject;
      // The description is used both as the text body and as the message description; the title is
      // not sent.
      mediaMessage.description = content.getDescription();
      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.transaction = appendTimestamp("text");
      req.message = mediaMessage;
      req.scene = scene;
      api.sendReq(req);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public final void shareToSession(ShareContent content, ShareCallback callback)
  {
    if (context == null) return;
    if (content == null) return;
    // If WeChat is missing, a toast says so and the WeChat website is opened instead.
    if (!api.isWXAppInstalled())
    {
      Toast.makeText(context, "微信尚未安装，请安装微信", Toast.LENGTH_SHORT).show();
      openBrowser();
      return;
    }
    // Below this supported-API level, a toast asks the user to update WeChat and nothing is sent
    // or dispatched.
    if (api.getWXAppSupportAPI() < 0x21020001)
    {
      Toast.makeText(context, "微信升级咯，亲要更新了啦~", Toast.LENGTH_SHORT).show();
      return;
    }
    // content must be stored before sending, because the send methods and ThumbnailLoader read
    // this field and not the argument.
    this.content = content;
    ShareDispatcher.getInstance().begin(content, callback);
    ShareDispatcher.getInstance().onShareStart();
    // Type 0 is text, 1 an image and 2 a webpage. Any other type returns after onShareStart
    // without sending anything.
    switch (this.content.getShareType())
    {
      default:
        return;
      case 1:
        startThumbnailTask(0);
        return;
      case 0:
        sendText(0);
        return;
      case 2:
        shareImage(0);
        return;
    }
  }
  
  public final void shareToTimeline(ShareContent content, ShareCallback callback)
  {
    if (context == null) return;
    if (content == null) return;
    if (!api.isWXAppInstalled())
    {
      Toast.makeText(context, "微信尚未安装，请安装微信", Toast.LENGTH_SHORT).show();
      openBrowser();
      return;
    }
    // This uses the same checks as shareToSession, except that every send uses scene 1 here.
    if (api.getWXAppSupportAPI() < 0x21020001)
    {
      Toast.makeText(context, "微信升级咯，亲要更新了啦~", Toast.LENGTH_SHORT).show();
      return;
    }
    this.content = content;
    ShareDispatcher.getInstance().begin(content, callback);
    ShareDispatcher.getInstance().onShareStart();
    switch (this.content.getShareType())
    {
      default:
        return;
      case 0:
        sendText(1);
        return;
      case 1:
        startThumbnailTask(1);
        return;
      case 2:
        shareImage(1);
        return;
    }
  }
}
