/*
 * Runs the hcicloudsdk TTSPlayer on text, waits for the end event, and checks the order of the
 * state events, the final progress numbers and the player states before and after release.
 * Listener callbacks fill shared collections and a latch that the test thread reads after the
 * wait.
 */
package com.velvalia.hcicloudsdk.android.tts.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.velvalia.hcicloudsdk.player.TTSCommonPlayer;
import com.velvalia.hcicloudsdk.player.TTSCommonPlayer.PlayerEvent;
import com.velvalia.hcicloudsdk.player.TTSPlayerListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RN-24: the old hcicloudsdk TTSPlayer synthesizes text and plays it through AudioTrack to the end. */
@RunWith(RobolectricTestRunner.class)
public class TTSPlayerTest {

    @Test
    public void playsSynthesizedTextToTheEndAndReportsProgress() throws Exception {
        // Events are appended from the listener while the test thread may read them, so a
        // copy-on-write list is used.
        final List<PlayerEvent> events = new CopyOnWriteArrayList<>();
        // A two-slot array lets the anonymous listener store the last begin and stop values, which
        // a captured local could not.
        final int[] lastProgress = new int[2];
        // The latch is released only by PLAYER_EVENT_END, so the await below returns once playback
        // has finished.
        final CountDownLatch end = new CountDownLatch(1);
        TTSPlayer player = new TTSPlayer();
        player.setContext(RuntimeEnvironment.getApplication());
        // Errors are recorded among the events as well, so an error would break the order checks
        // below.
        player.init("dataPath=/tmp,initCapKeys=tts.local.synth", new TTSPlayerListener() {
            @Override public void onPlayerEventStateChange(PlayerEvent evt) {
                events.add(evt);
                if (evt == PlayerEvent.PLAYER_EVENT_END) end.countDown();
            }
            @Override public void onPlayerEventProgressChange(PlayerEvent evt, int begin, int stop) {
                lastProgress[0] = begin;
                lastProgress[1] = stop;
            }
            @Override public void onPlayerEventPlayerError(PlayerEvent evt, int error) {
                events.add(evt);
            }
        });
        // A freshly initialised player must report the idle state before anything is played.
        assertEquals(TTSCommonPlayer.PLAYER_STATE_IDLE, player.getPlayerState());

        player.play("capKey=tts.local.synth,audioFormat=pcm16k16bit", "前方路口右转");
        // The audio format comes from the audioFormat entry in the play config.
        assertEquals("pcm16k16bit", player.getAudioFormat());
        // This waits up to 10 s for the end event, or fails.
        assertTrue(end.await(10, TimeUnit.SECONDS));

        assertEquals(PlayerEvent.PLAYER_EVENT_BEGIN, events.get(0));
        assertEquals(PlayerEvent.PLAYER_EVENT_END, events.get(events.size() - 1));
        // 6 characters of 16 kHz 16-bit audio at 150 ms each, all of it written to the device.
        assertEquals(6 * 16000 * 2 * 150 / 1000, lastProgress[1]);
        // Begin equals stop at 6 × 16000 × 2 × 150 / 1000 = 28800 bytes, so the last report covers
        // all of the audio.
        assertEquals(lastProgress[1], lastProgress[0]);
        assertEquals(TTSCommonPlayer.PLAYER_STATE_IDLE, player.getPlayerState());
        player.release();
        // After release the player goes back to the not-initialised state, not to idle.
        assertEquals(TTSCommonPlayer.PLAYER_STATE_NOT_INIT, player.getPlayerState());
    }
}
