package com.dalnodex.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.dalnodex.me.db.SearchHistoryStore;
import com.dalnodex.me.model.MsgItem;
import com.dalnodex.me.select.ColumnActivity;
import com.dalnodex.me.select.PrepareDetailActivity;
import com.dalnodex.me.util.AppSettings;
import com.dalnodex.me.util.MyPushMessageReceiver;
import com.dalnodex.stub.StandInServer;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push (job 17): binding at start, and messages: arrival, storage, notification and its click, by type. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Each test starts its own server and points the app settings at it.
     */
    private StandInServer server;
    private Application app;

    @Before
    public void startServer() {
        server = StandInServer.start();
        StandInServer.pointAppSettings(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void mainScreenStartBindsAndSendsTheIdsToTheServerAndUnbindsWithPushOff() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls for up to 1500 × 20 ms = 30 s of real time. It runs the looper on every pass so
        // the bind's main-thread callbacks can reach the server.
        for (int i = 0; i < 1500 && server.calls("getUpdateNotification").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse("no bind reached the server", server.calls("getUpdateNotification").isEmpty());
        Map<String, String> ids = server.calls("getUpdateNotification").get(0);
        // Both ids sent to the server must be all digits.
        assertTrue(ids.get("extUserId").matches("\\d+"));
        assertTrue(ids.get("extChannelId").matches("\\d+"));
        // A bind that reached the server leaves bind_flag set to "ok".
        assertEquals("ok", PreferenceManager.getDefaultSharedPreferences(app).getString("bind_flag", null));

        // With push turned off, a new main screen unbinds and sets bind_flag to "not".
        new AppSettings(app).setPushMsg(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("not", PreferenceManager.getDefaultSharedPreferences(app).getString("bind_flag", null));
    }

    /** Delivers a pass-through message as the push service would and clicks its notification. */
    private Intent pushAndClick(String message, int planId) throws Exception {
        // The intent is explicit, so only MyPushMessageReceiver receives this broadcast, and
        // custom_content is sent empty.
        Intent push = new Intent("com.baidu.android.pushservice.action.MESSAGE");
        push.setComponent(new ComponentName(app, MyPushMessageReceiver.class));
        push.putExtra("message", message);
        push.putExtra("custom_content", "");
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the message's planId.
        Notification notification = shadowOf(manager).getNotification(planId);
        // A click goes through NetworkReceiver first, never straight to the target screen.
        assertEquals(NetworkReceiver.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen that the click opens is started on the application.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void webMessageIsStoredNotifiedAndItsClickOpensTheWebPage() throws Exception {
        Intent web = pushAndClick("{\"type\":0,\"title\":\"新书\",\"description\":\"上架了\",\"planId\":\"41\","
                + "\"url\":\"" + server.baseUrl() + "/h5/news.html\"}", 41);

        List<MsgItem> messages = SearchHistoryStore.getInstance(app).getMsgList();
        assertEquals(1, messages.size());
        assertEquals("新书", messages.get(0).title);
        assertEquals("41", messages.get(0).msgId);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/h5/news.html", web.getStringExtra("url"));
        assertEquals("新书", web.getStringExtra("title"));
        // The default given here is true, so a false result means the extra was set to false.
        assertFalse(web.getBooleanExtra("read", true));
    }

    @Test
    public void albumAndColumnMessagesOpenThroughTheMainScreen() throws Exception {
        // A type 1 message opens the main screen, which then starts the album screen with the
        // saleId as "id".
        Intent main = pushAndClick("{\"type\":1,\"title\":\"专辑\",\"description\":\"d\",\"planId\":\"42\","
                + "\"saleId\":\"s1001\"}", 42);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrepareDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("s1001", album.getStringExtra("id"));

        Intent again = pushAndClick("{\"type\":2,\"title\":\"精选\",\"description\":\"d\",\"planId\":\"43\","
                + "\"column\":\"ts_selected\"}", 43);
        // The second message reaches the already open main screen through onNewIntent.
        activity.onNewIntent(again);
        Intent column = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColumnActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("ts_selected", column.getStringExtra("column"));
        // Both messages are stored, and getMsgCount returns 0 once both notifications have been
        // clicked.
        assertEquals(2, SearchHistoryStore.getInstance(app).getMsgList().size());
        assertEquals(0, SearchHistoryStore.getInstance(app).getMsgCount());
    }
}
