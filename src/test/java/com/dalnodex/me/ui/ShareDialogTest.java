/*
 * Robolectric tests that open ShareDialog on a bare Activity with a prepared ShareContent and
 * click one button of the sheet in each test. The BaseApplication is initialised before each test.
 * Results are read from the shadows: the latest toast, and the next activity that the host
 * activity started. Buttons whose answer comes back later are read through answerToast(), which
 * idles the main looper until a toast has been shown.
 */
package com.dalnodex.me.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.TextView;

import com.dalnodex.me.R;
import com.dangdang.ddsharesdk.model.ShareContent;
import com.dangdang.zframework.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Each button of the share sheet, against the stand-ins of a machine without WeChat, QQ or Weibo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ShareDialogTest {

    private Activity activity;
    private ShareContent content;

    @Before
    public void setUp() {
        ((BaseApplication) RuntimeEnvironment.getApplication()).init();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new ShareContent();
        content.setTitle("Album");
        content.setContent("Listen to this");
        content.setTargetUrl("http://content.example/album/1");
        // prepare() is called only after the title, text and target URL are set, which the system
        // share test later expects to find in the sent intent.
        content.prepare();
    }

    private void click(int id) {
        // Each call builds and shows a new sheet, so the loop in the first test clicks a fresh
        // dialog for each of its two buttons.
        ShareDialog sheet = new ShareDialog(activity, content);
        sheet.show();
        sheet.dialog.findViewById(id).performClick();
    }

    /** The text of the toast ToastUtil shows, once the answer has come back to the main thread. */
    private String answerToast() throws InterruptedException {
        // Polls at most 200 times with 10 ms sleeps, about two seconds; if no toast has appeared
        // by then, reading the latest toast's view fails the test.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void weChatButtonsSayWeChatIsMissingAndOpenItsPage() {
        // Both share_weixin buttons are expected to act alike: the same toast, then a started
        // activity whose data is the same page address.
        for (int id : new int[] {R.id.share_weixin_friend, R.id.share_weixin_moments}) {
            click(id);
            assertEquals("微信尚未安装，请安装微信", ShadowToast.getTextOfLatestToast());
            assertEquals("http://weixin.qq.com/", shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void qqFriendEndsInShareFailure() throws Exception {
        click(R.id.share_qq_friend);
        assertEquals("分享失败", answerToast());
    }

    @Test
    public void weiboEndsInTheAuthorisationError() throws Exception {
        click(R.id.share_sina_weibo);
        assertEquals("get sina code fail", answerToast());
    }

    @Test
    public void systemShareOffersTextAndLinkToAppsOtherThanWeChat() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Two apps answer plain-text ACTION_SEND; the assertions expect the first package to be
        // left out, so the chooser's only target is the mail package and no extra initial intents
        // are offered.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, resolveInfo("com.tencent.mm", "com.tencent.mm.ShareImgUI"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, resolveInfo("com.example.mail", "com.example.mail.Compose"));

        click(R.id.share_system);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", target.getPackage());
        // The text extra is the content followed by CRLF and the target URL; the subject extra is
        // the title.
        assertEquals("Listen to this\r\nhttp://content.example/album/1", target.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Album", target.getStringExtra(Intent.EXTRA_SUBJECT));
        Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(0, others.length);
    }

    /**
     * Sets only the package and activity name, which is all this test needs from each resolved
     * entry.
     */
    private static ResolveInfo resolveInfo(String packageName, String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = name;
        return info;
    }
}
