/*
 * Application subclass that runs one-time setup and holds app-wide state shared between screens.
 * init does its work only while getInstance() is null. It initialises the base class and AppCore,
 * then reads share-service keys from an XML asset into AppConfig and creates the WeChat share
 * helper. It then seeds PublicParams with the stored login token and fixed channel values, and
 * installs an LRU drawable cache in the image loader. The play album, detail album, a shared
 * window LayoutParams and a background flag live here for other components to read and write.
 */
package com.dalnodex.me;

import android.content.Intent;
import android.util.Xml;
import android.view.WindowManager;

import com.dangdang.ddsharesdk.AppConfig;
import com.dangdang.ddsharesdk.wechat.WeChatShare;
import com.dangdang.zframework.BaseApplication;
import com.dangdang.zframework.network.image.cache.DrawableLruCache;
import com.dangdang.zframework.util.PublicParams;
import com.dalnodex.me.model.AlbumInfo;
import com.dalnodex.me.model.AlbumItem;
import com.dalnodex.me.util.AppSettings;
import com.dalnodex.me.util.ImageLoader;
import com.dalnodex.me.util.ImageRequestConfig;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class MyApplication extends BaseApplication
{
  private AlbumInfo playAlbum;
  private AlbumItem detailAlbum;
  /**
   * One LayoutParams instance is created with the application and returned by getLayoutParams, so
   * every caller shares and changes the same object.
   */
  private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
  private boolean inBackground = false;
  /**
   * Public counter that release resets to zero.
   */
  public int bindRetryCount = 0;

  @Override
  public final void init()
  {
    if (getInstance() == null)
    {
      super.init();
      AppCore.getInstance().init(this);

      if (this != null)
      {
        try
        {
          InputStream input = getResources().getAssets().open("DDShareSDK.xml");
          XmlPullParser parser = Xml.newPullParser();
          parser.setInput(input, "utf-8");
          int eventType = parser.getEventType();
          // Walks the parser's events until END_DOCUMENT. Only START_TAG events do any work,
          // reading attributes by name with an empty namespace.
          while (eventType != XmlPullParser.END_DOCUMENT)
          {
            switch (eventType)
            {
              case XmlPullParser.START_DOCUMENT:
              case XmlPullParser.END_TAG:
                break;
              case XmlPullParser.START_TAG:
                String tag = parser.getName();
                // The Friend and Moments tags set the same two fields, and so do the two QQ tags,
                // so whichever tag appears last in the asset wins.
                if ("WechatFriend".equals(tag))
                {
                  String appId = parser.getAttributeValue("", "AppId");
                  String appSecret = parser.getAttributeValue("", "AppSecret");
                  AppConfig.setWechatAppId(appId);
                  AppConfig.setWechatAppSecret(appSecret);
                }
                else if ("WechatMoments".equals(tag))
                {
                  String appId = parser.getAttributeValue("", "AppId");
                  String appSecret = parser.getAttributeValue("", "AppSecret");
                  AppConfig.setWechatAppId(appId);
                  AppConfig.setWechatAppSecret(appSecret);
                }
                else if ("QQFriend".equals(tag))
                {
                  String appId = parser.getAttributeValue("", "AppId");
                  String appKey = parser.getAttributeValue("", "AppKey");
                  AppConfig.setQqAppId(appId);
                  AppConfig.setQqAppKey(appKey);
                }
                else if ("QQZone".equals(tag))
                {
                  String appId = parser.getAttributeValue("", "AppId");
                  String appKey = parser.getAttributeValue("", "AppKey");
                  AppConfig.setQqAppId(appId);
                  AppConfig.setQqAppKey(appKey);
                }
                else if ("SinaWeibo".equals(tag))
                {
                  String appKey = parser.getAttributeValue("", "AppKey");
                  String appSecret = parser.getAttributeValue("", "AppSecret");
                  String redirectUrl = parser.getAttributeValue("", "RedirectUrl");
                  AppConfig.setSinaAppKey(appKey);
                  AppConfig.setSinaAppSecret(appSecret);
                  AppConfig.setSinaRedirectUrl(redirectUrl);
                }
                break;
            }

            eventType = parser.next();
          }

          // Constructed only if the whole asset was opened and parsed without an exception; any
          // failure skips it and prints the stack trace.
          new WeChatShare(this);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }

      BaseApplication application = getInstance();
      HashMap<String, String> hashMap = new HashMap<String, String>();
      hashMap.put("token", new AppSettings(this).getLoginToken());
      hashMap.put("channelType", "all");
      // Fixed keys and values sent as public parameters alongside the token read from AppSettings.
      hashMap.put("YC_Android", "BBTS_Android");
      hashMap.put("DDXS-P", "BBTS-P");
      PublicParams.init(application, hashMap);
      ImageLoader.getInstance(this).setCaches(new DrawableLruCache(), new ImageRequestConfig());
    }
  }

  public final void setPlayAlbum(AlbumInfo playAlbum)
  {
    this.playAlbum = playAlbum;
  }

  public final void setDetailAlbum(AlbumItem detailAlbum)
  {
    this.detailAlbum = detailAlbum;
  }


  /**
   * Re-initialises PublicParams against the application context with a map that holds only the new
   * token.
   */
  public final void updateToken(String token)
  {
    HashMap<String, String> hashMap = new HashMap<String, String>();
    hashMap.put("token", token);
    PublicParams.init(getApplicationContext(), hashMap);
  }

  @Override
  public final void release(boolean exitProcess)
  {
    // The counter is cleared before the base release runs.
    bindRetryCount = 0;
    super.release(exitProcess);
  }

  /**
   * Returns true only when the flag actually changes. Moving from background to foreground also
   * broadcasts broadcast_return_from_home, which MainReceiver answers by hiding the floating view.
   */
  public final boolean setInBackground(boolean background)
  {
    if (inBackground == background)
    {
      return false;
    }

    inBackground = background;

    if (!inBackground)
    {
      sendBroadcast(new Intent("broadcast_return_from_home"));
    }

    return true;
  }

  public final WindowManager.LayoutParams getLayoutParams()
  {
    return this.layoutParams;
  }

  public final AlbumInfo getPlayAlbum()
  {
    return this.playAlbum;
  }

  public final AlbumItem getDetailAlbum()
  {
    return this.detailAlbum;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
  }
}
