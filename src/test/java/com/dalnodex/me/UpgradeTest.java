package com.dalnodex.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalnodex.me.mine.SettingActivity;
import com.dalnodex.stub.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The upgrade check (job 18): the dialog, the apk download and its install, no update, forced. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    private StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start();
        StandInServer.pointAppSettings(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls for up to 500 × 20 ms = 10 s of real time, running the main looper on every pass. It
     * returns the first non-null value, otherwise it fails.
     */
    private static <T> T waitFor(Callable<T> check) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = check.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * With a null action the match is on the component's class name, otherwise on the action.
     * Intents read and not matched are taken off the started list and lost.
     */
    private static Intent started(String action, String className) throws Exception {
        return waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            boolean match = next != null && (action == null ? next.getComponent() != null
                    && className.equals(next.getComponent().getClassName()) : action.equals(next.getAction()));
            return match ? next : null;
        });
    }

    @Test
    public void newerVersionOnStartOpensTheDialogAndUpdateDownloadsAndInstallsTheApk() throws Exception {
        // A served version name of 1.1 must bring up the update dialog.
        server.catalogue().getJSONObject("version").put("name", "1.1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Ten seconds of looper time lets any delayed check run.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        System.gc(); // the check's handler holds its checker weakly; MainActivity keeps it
        Intent dialog = started(null, UpdateActivity.class.getName());

        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, dialog).setup().get();
        // Cancel stays visible when the upgrade is not forced.
        assertEquals(View.VISIBLE, update.findViewById(R.id.iv_cancel).getVisibility());
        update.findViewById(R.id.tv_confirm).performClick();
        Intent install = started(Intent.ACTION_VIEW, null);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The downloaded file's name ends with the served version.
        assertTrue(apk.getName().endsWith("[hearme-1.1.apk"));
        // This path is relative to the directory the tests run in.
        File served = new File("stubs/server/data/apk/" + server.catalogue().getJSONObject("version").getString("apk"));
        // The installed apk must match the served file byte for byte.
        assertTrue(Arrays.equals(Files.readAllBytes(served.toPath()), Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void sameVersionFromSettingsSaysThereIsNone() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.upgrade_tv).performClick();
        String none = settings.getString(R.string.upgrade_noupdate);
        // Returns the text on a match because waitFor needs a non-null value.
        assertNotNull(waitFor(() -> none.equals(ShadowToast.getTextOfLatestToast()) ? none : null));
        // With no update, no screen is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void forcedUpgradeHidesCancel() throws Exception {
        // A minName of 1.1 makes the upgrade forced, so the dialog has no cancel.
        server.catalogue().getJSONObject("version").put("name", "1.2");
        server.catalogue().getJSONObject("version").put("minName", "1.1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.upgrade_tv).performClick();
        Intent dialog = started(null, UpdateActivity.class.getName());
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, dialog).setup().get();
        assertEquals(View.GONE, update.findViewById(R.id.iv_cancel).getVisibility());
    }
}
