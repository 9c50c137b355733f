/*
 * Robolectric tests of PlayerService, driven by start intents whose "MSG" extra picks the command.
 * In these tests 0 plays a list of URLs, 3 seeks and 4 sets a stop timer. Before playback, each
 * URL is registered with ShadowMediaPlayer so that preparing it succeeds with a 600000 ms
 * duration. Results are read from PlayerService's static accessors and from the broadcasts
 * recorded by the application's shadow. @Config swaps in a plain Application, so the app's own
 * application class is not created.
 */
package com.dalnodex.me.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalnodex.me.util.AppSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerServiceTest {
    /**
     * Never fetched; it only keys the media info registered with ShadowMediaPlayer.
     */
    private static final String URL = "http://127.0.0.1/audio/m1001_1.mp3";

    private static Intent command(int msg) {
        return new Intent(RuntimeEnvironment.getApplication(), PlayerService.class).putExtra("MSG", msg);
    }

    private static ServiceController<PlayerService> play() {
        // MediaInfo(600000, 0) gives a 10-minute duration and no preparation delay, so the player
        // is prepared as soon as the looper runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(600000, 0));
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class).create();
        // startCommand(0, 1) passes no flags and start id 1; later commands in a test use ids 2
        // and 3.
        service.withIntent(command(0).putStringArrayListExtra("url", new ArrayList<>(Arrays.asList(URL)))).startCommand(0, 1);
        // Idles so that preparation and the start of playback happen before the service is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /**
     * Counts every broadcast with this action recorded by the application since the test began.
     */
    private static long broadcasts(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> action.equals(i.getAction())).count();
    }

    /** The progress threads running now, less those of earlier tests' services. */
    private static Set<Thread> progressThreads(Set<Thread> earlier) {
        // A thread counts as a progress thread when its current stack has a run frame in the class
        // named exactly PlayerService. Nested classes have other names, so their frames do not
        // match. Threads in the earlier set are removed.
        Set<Thread> threads = Thread.getAllStackTraces().entrySet().stream().filter(t -> Arrays.stream(t.getValue())
                .anyMatch(e -> e.getClassName().equals(PlayerService.class.getName()) && e.getMethodName().equals("run")))
                .map(Map.Entry::getKey).collect(Collectors.toSet());
        threads.removeAll(earlier);
        return threads;
    }

    @Test
    public void playsAndSeeks() {
        ServiceController<PlayerService> service = play();
        assertTrue(PlayerService.isPrepared());
        assertTrue(PlayerService.getPlayer().isPlaying());
        assertEquals(URL, PlayerService.getCurrentUrl());
        // Seeks to 120000 ms, two minutes into the track.
        service.withIntent(command(3).putExtra("seekTo", 120000L)).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120000, PlayerService.getPlayer().getCurrentPosition());
        // a second seek goes through once the first has finished
        service.withIntent(command(3).putExtra("seekTo", 300000L)).startCommand(0, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300000, PlayerService.getPlayer().getCurrentPosition());
        service.destroy();
    }

    @Test
    public void sleepTimerStopsPlayback() {
        ServiceController<PlayerService> service = play();
        // Stores the one-minute timing in the settings as well as sending it with command 4. The
        // service clears the end time again when it stops.
        new AppSettings(RuntimeEnvironment.getApplication()).setPlayTiming(60000L);
        service.withIntent(command(4).putExtra("duration", 60000L)).startCommand(0, 2);
        // Advancing 61 seconds passes the 60-second timer with one second to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNull(PlayerService.getPlayer());
        assertEquals(0L, new AppSettings(RuntimeEnvironment.getApplication()).getTimingEndTime());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "broadcast_reach_to_time".equals(i.getAction())));
    }

    @Test
    public void nextItemLeavesOneProgressThread() throws Exception {
        // Threads already running before this test's service starts, so they are not counted.
        Set<Thread> earlier = progressThreads(new HashSet<Thread>());
        ServiceController<PlayerService> service = play();
        String next = "http://127.0.0.1/audio/m1001_2.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(next), new ShadowMediaPlayer.MediaInfo(600000, 0));
        service.withIntent(command(0).putStringArrayListExtra("url", new ArrayList<>(Arrays.asList(next)))).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(next, PlayerService.getCurrentUrl());
        // Polls for up to 60 × 50 ms = 3 s for the first item's thread to end.
        for (int i = 0; i < 60 && progressThreads(earlier).size() > 1; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, progressThreads(earlier).size());
        service.destroy();
    }

    @Test
    public void cancelledStopAtEndLetsPlaybackGoOn() {
        ServiceController<PlayerService> service = play();
        // Sets a timer with the largest duration, then cancels it with 0.
        service.withIntent(command(4).putExtra("duration", Long.MAX_VALUE)).startCommand(0, 2);
        service.withIntent(command(4).putExtra("duration", 0L)).startCommand(0, 3);
        // Eleven minutes passes the end of the 10-minute track, so it finishes once with no stop
        // flag and the player is kept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertEquals(1, broadcasts("broadcast_play_finish"));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> i.getBooleanExtra("is_stop", false)));
        assertNotNull(PlayerService.getPlayer());
        service.destroy();
    }

    @Test
    public void failedPlayIsReportedWithoutACrash() {
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class).create();
        // an empty list: nothing prepares
        service.withIntent(command(0).putStringArrayListExtra("url", new ArrayList<String>())).startCommand(0, 1);
        // Exactly one error broadcast, sent from the start command itself without idling.
        assertEquals(1, broadcasts("broadcast_play_error"));
        // an error that completes after the list was cleared
        service.get().onError(PlayerService.getPlayer(), 1, 0);
        service.get().onCompletion(PlayerService.getPlayer());
        assertEquals(2, broadcasts("broadcast_play_error"));
        service.destroy();
    }
}
