package com.dangdang.ddsharesdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dangdang.ddsharesdk.model.ShareContent;
import com.dangdang.ddsharesdk.qq.QqShare;
import com.dangdang.ddsharesdk.sina.SinaShareHandle;
import com.dangdang.ddsharesdk.sina.WeiboException;
import com.dangdang.ddsharesdk.wechat.WeChatShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Each share target against its stand-in, as ShareDialog starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareTargetsTest {

    private final List<String> events = new ArrayList<String>();
    private final ShareCallback callback = new ShareCallback() {
        @Override public void onStart() { events.add("start on " + Looper.myLooper()); }
        @Override public void onComplete(Object result, ShareContent content) { events.add("complete"); }
        @Override public void onError(Exception e) {
            events.add((e instanceof WeiboException ? "weibo " : "") + e.getMessage() + " on " + Looper.myLooper());
        }
        @Override public void onCancel() { events.add("cancel"); }
    };
    private Activity activity;
    private ShareContent content;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new ShareContent();
        content.setTitle("Album");
        content.setContent("Listen to this");
        content.setTargetUrl("http://content.example/album/1");
        content.setPlatform("qq_friend");
        content.prepare();
    }

    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 200 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void weChatWithoutWeChatToastsAndOpensItsPage() {
        new WeChatShare(activity).shareToSession(content, callback);

        assertEquals("微信尚未安装，请安装微信", ShadowToast.getTextOfLatestToast());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://weixin.qq.com/", page.getDataString());
        assertEquals(0, events.size());
    }

    @Test
    public void qqFailureReachesTheCallbackOnTheMainThread() throws Exception {
        new QqShare(activity).shareToQq(content, callback);
        waitFor(2);

        String main = " on " + Looper.getMainLooper();
        assertEquals("[start" + main + ", share to qq friend fail" + main + "]", events.toString());
    }

    @Test
    public void weiboAuthorisationFailureEndsInWeiboError() throws Exception {
        new SinaShareHandle(activity).share(content, callback);
        waitFor(2);

        String main = " on " + Looper.getMainLooper();
        assertEquals("[start" + main + ", weibo get sina code fail" + main + "]", events.toString());
    }
}
