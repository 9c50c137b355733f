package com.dalnodex.me.player;

import static org.junit.Assert.assertEquals;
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
    private static final String URL = "http://127.0.0.1/audio/m1001_1.mp3";

    private static Intent command(int msg) {
        return new Intent(RuntimeEnvironment.getApplication(), PlayerService.class).putExtra("MSG", msg);
    }

    private static ServiceController<PlayerService> play() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(600000, 0));
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class).create();
        service.withIntent(command(0).putStringArrayListExtra("url", new ArrayList<>(Arrays.asList(URL)))).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    @Test
    public void playsAndSeeks() {
        ServiceController<PlayerService> service = play();
        assertTrue(PlayerService.isPrepared());
        assertTrue(PlayerService.getPlayer().isPlaying());
        assertEquals(URL, PlayerService.getCurrentUrl());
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
        new AppSettings(RuntimeEnvironment.getApplication()).setPlayTiming(60000L);
        service.withIntent(command(4).putExtra("duration", 60000L)).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNull(PlayerService.getPlayer());
        assertEquals(0L, new AppSettings(RuntimeEnvironment.getApplication()).getTimingEndTime());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "broadcast_reach_to_time".equals(i.getAction())));
    }
}
