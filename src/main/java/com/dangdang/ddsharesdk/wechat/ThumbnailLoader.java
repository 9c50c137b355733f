/*
 * Loads the share thumbnail off the UI thread and then sends the WeChat message. doInBackground
 * downloads or decodes the image at the owner's content path into a 100x100 bitmap and reports
 * success as a Boolean. onPostExecute either shows a toast or builds the request. Share type 1 is
 * sent here as an image message, and type 2 is passed to the owner's sendWebpage. The task reads
 * the owner's content, context and api fields, so the owner must set content before it runs the
 * task.
 */
package com.dangdang.ddsharesdk.wechat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

final class ThumbnailLoader extends AsyncTask
{
  final WeChatShare owner;
  private DefaultHttpClient httpClient = null;
  private Bitmap bitmap;
  private int scene;
  
  ThumbnailLoader(WeChatShare owner, int scene)
  {
    this.owner = owner;
    this.scene = scene;
  }
  
  /**
   * Returns false for an empty path, a non-200 HTTP status, a missing local file or any exception;
   * it returns true only once bitmap holds the scaled thumbnail.
   */
  private Boolean loadThumbnail()
  {
    Boolean loaded;
    try
    {
      String imagePath = owner.content.getImagePath();
      loaded = Boolean.valueOf(false);
      if (TextUtils.isEmpty(imagePath)) {
        return loaded;
      }
      if (imagePath.startsWith("http"))
      {
        BasicHttpParams httpParams = new BasicHttpParams();
        // The connection timeout is 50,000 ms (50 s) and the socket read timeout is 200,000 ms
        // (200 s).
        HttpConnectionParams.setConnectionTimeout(httpParams, 50000);
        HttpConnectionParams.setSoTimeout(httpParams, 200000);
        httpClient = new DefaultHttpClient(httpParams);
        HttpGet httpGet = new HttpGet(imagePath);
        HttpResponse httpResponse = httpClient.execute(httpGet);
        if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
        {
          return Boolean.valueOf(false);
        }
        Bitmap source = BitmapFactory.decodeStream(httpResponse.getEntity().getContent());
        // The image is scaled to exactly 100x100, whatever its aspect ratio. The full-size source
        // is recycled at once because only the thumbnail is kept.
        bitmap = Bitmap.createScaledBitmap(source, 100, 100, true);
        source.recycle();
        return Boolean.valueOf(true);
      }
      else
      {
        if (!new File(imagePath).exists()) return loaded;
        Bitmap source = BitmapFactory.decodeFile(imagePath);
        bitmap = Bitmap.createScaledBitmap(source, 100, 100, true);
        source.recycle();
        loaded = Boolean.valueOf(true);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return Boolean.valueOf(false);
    }
    return loaded;
  }
  
  @Override
  protected final Object doInBackground(Object objects[])
  {
    return loadThumbnail();
  }
  
  /**
   * Shutting down the connection manager stops a download that is still in progress; a task that
   * never used HTTP has no client to close.
   */
  protected final void onCancelled()
  {
    if (httpClient != null)
    {
      httpClient.getConnectionManager().shutdown();
    }
  }
  
  protected final void onPostExecute(Object result)
  {
    // A false result means nothing is sent; the toast says no matching image was found.
    if (!(Boolean)result)
    {
      Toast.makeText(owner.context, "没有找到对应图片!", Toast.LENGTH_SHORT).show();
      return;
    }
    if (owner.content.getShareType() == 1)
    {
      try
      {
        WXImageObject imageobj = new WXImageObject();
        // A web address is passed as the image URL, and a local path is handed over through
        // setImagePath.
        if (owner.content.getImagePath().startsWith("http"))
        {
          imageobj.imageUrl = owner.content.getImagePath();
        }
        else
        {
          imageobj.setImagePath(owner.content.getImagePath());
        }
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageobj;
        mediaMessage.title = owner.content.getTitle();
        mediaMessage.description = owner.content.getDescription();
        // bitmapToBytes recycles bitmap, so it must not be used after this line.
        mediaMessage.thumbData = WeChatShare.bitmapToBytes(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WeChatShare.appendTimestamp("img");
        req.message = mediaMessage;
        req.scene = scene;
        owner.api.sendReq(req);
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return;
      }
    }
    // Type 2 gets the downloaded thumbnail, because shareImage starts this task only when the
    // content has no thumbnail bitmap.
    if (owner.content.getShareType() == 2)
    {
      owner.sendWebpage(scene, bitmap);
    }
  }
}
