package com.dalnodex.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.dalnodex.me.download.DownloadFragment;
import com.dalnodex.me.mine.MineFragment;
import com.dalnodex.me.player.PlayerService;
import com.dalnodex.me.record.RecordFragment;
import com.dalnodex.me.select.SelectFragment;
import com.dalnodex.me.util.AppSettings;
import com.dalnodex.stub.StandInServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private StandInServer server;

    @Before
    public void startServer() {
        // Every test gets its own server, and the app settings are pointed at its base URL before
        // any activity is built, so every request the screens make reaches it.
        server = StandInServer.start();
        StandInServer.pointAppSettings(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs everything queued on the main looper, including posted fragment transactions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment tab(MainActivity activity) {
        // Fragment transactions are applied only when the looper runs, so idling first makes the
        // lookup see the tab just chosen.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    @Test
    public void splashStartsTheMainScreenOnceOnTabZero() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Real time for work off the main thread; the looper's clock does not move during this
        // sleep.
        Thread.sleep(500);
        // At 2900 ms nothing has started and at 3100 ms the main screen has, so the splash delay
        // lies between those two.
        shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(guide).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A second read comes back empty, so the main screen is started exactly once.
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertTrue(guide.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(0, main.getCurrentTab());
        assertTrue(tab(main) instanceof SelectFragment);
    }

    @Test
    public void splashCopiesTheSkinAndTheMainScreenTakesItsColourByName() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Waits at most 500 × 20 ms = 10 s of real time for the skin copy.
        for (int i = 0; i < 500 && !guide.skinReady; i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        File skin = new File(Environment.getExternalStorageDirectory(), "Android/data/com.dalnodex.me/skin/skin.apk");
        assertTrue(skin.length() > 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(guide).getNextStartedActivity())
                .setup().get();
        // main_bottom is the skin's own colour: the app's tab bar has main_bottom_bg
        ColorDrawable tabBar = (ColorDrawable) main.findViewById(R.id.tab_contents).getBackground();
        assertEquals(0xfffff3e0, tabBar.getColor());
    }

    @Test
    public void tabButtonsShowTheirFragmentsAndBackReturnsToTabZero() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_tab_record).performClick();
        assertTrue(tab(main) instanceof RecordFragment);
        main.findViewById(R.id.btn_tab_download).performClick();
        assertTrue(tab(main) instanceof DownloadFragment);
        main.findViewById(R.id.btn_tab_mine).performClick();
        assertTrue(tab(main) instanceof MineFragment);

        // Back on any other tab returns to tab zero instead of asking to exit.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, main.getCurrentTab());
        assertTrue(tab(main) instanceof SelectFragment);
    }

    @Test
    public void backOnTabZeroAsksAndEachAnswerDoesWhatItSays() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The exit dialog is started for a result, and that result decides what happens next.
        Intent exit = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());

        ExitActivity dialog = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        dialog.findViewById(R.id.btn_backstageplay).performClick();
        // The background-play button answers with result code 2.
        assertEquals(2, shadowOf(dialog).getResultCode());

        // Result 0 leaves the main screen open, and result 2 finishes it.
        shadowOf(main).receiveResult(exit, 0, null);
        assertFalse(main.isFinishing());
        shadowOf(main).receiveResult(exit, 2, null);
        assertTrue(main.isFinishing());

        // A new main screen is needed here because the first one is already finishing; result 1
        // finishes this one too.
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(other).receiveResult(exit, 1, null);
        assertTrue(other.isFinishing());
    }

    @Test
    public void coverTapPlaysTheLastChapterOrToastsWithoutHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_headerIcon).performClick();
        // With no saved last play the tap only shows a toast.
        assertEquals("没播放过任何文件", ShadowToast.getTextOfLatestToast());

        String url = server.baseUrl() + "/audio/m1001_1.mp3";
        new AppSettings(main).saveLastPlay(new ArrayList<String>(Arrays.asList(url)), "m1001_1");
        main.findViewById(R.id.img_headerIcon).performClick();
        Intent play = shadowOf(main).getNextStartedService();
        assertEquals(PlayerService.class.getName(), play.getComponent().getClassName());
        // The service intent carries MSG 0 and the saved URL list unchanged.
        assertEquals(0, play.getIntExtra("MSG", -1));
        assertEquals(Arrays.asList(url), play.getStringArrayListExtra("url"));
    }
}
