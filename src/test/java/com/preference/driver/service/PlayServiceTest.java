/*
 * Checks that PlayService plays the alert URL from its "msg" extra and stops itself when playback
 * ends or fails. ShadowMediaPlayer is told in advance what each URL holds: a playable clip in the
 * first test, and an IOException on load in the second. Playback moves forward only as the main
 * looper's fake clock is advanced, so idleFor decides where in the clip each assertion looks. The
 * static MediaPlayerHelper.playing flag shows whether a clip is playing.
 */
package com.preference.driver.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import java.io.IOException;
import driver.app.common.MediaPlayerHelper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayServiceTest {

    /** The order alert plays, and the service stops itself once playback has ended. */
    @Test
    public void playsAlertThenStops() {
        String alert = "https://cdn.example/alert/order.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(alert)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PlayService.class).putExtra("msg", alert);
        ServiceController<PlayService> controller = Robolectric.buildService(PlayService.class, start).create().startCommand(0, 1);

        // At 100 ms the clip is well inside its 1000 ms length, so it must still be playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(MediaPlayerHelper.playing);
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());

        // Another 2 s takes fake time to about 2100 ms, past the clip's end, so completion has
        // fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(MediaPlayerHelper.playing);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    /** An alert that cannot be loaded stops the service too. */
    @Test
    public void unplayableAlertStops() {
        String alert = "https://cdn.example/alert/missing.mp3";
        // Setting this URL as the data source throws the given IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(alert)), new IOException("not found"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PlayService.class).putExtra("msg", alert);
        ServiceController<PlayService> controller = Robolectric.buildService(PlayService.class, start).create().startCommand(0, 1);

        // No looper idling is needed: the failed load must already have stopped the service during
        // startCommand.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
    }
}
