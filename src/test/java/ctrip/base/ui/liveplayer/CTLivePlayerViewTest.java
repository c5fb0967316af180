/*
 * Drives a live-stream player view through Robolectric's main looper, moving fake time forward to
 * observe retries. After startPlay one status is reported, and three more seconds bring a second
 * status, LOADING. After stopPlay the view reports NEED_STOP and then nothing for six seconds. The
 * second test checks that release after a pause and resume leaves the view not playing, with no
 * LOADING status ever reported.
 */
package ctrip.base.ui.liveplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CTLivePlayerViewTest {
    @Test
    public void liveStreamStartIsRetriedEveryThreeSecondsUntilStopped() {
        CTLivePlayerView view = new CTLivePlayerView(RuntimeEnvironment.getApplication());
        CTLivePlayerConfig config = new CTLivePlayerConfig();
        // Marks the URL as a live stream; the retry timing checked below is expected for this
        // type.
        config.playUrlType = "live";
        view.setLivePlayerConfig(config);
        List<Integer> states = new ArrayList<>();
        view.getLivePlayerController().addOnPlayerStatusChangeListener(states::add);

        view.startPlay("rtmp://live.example/app/stream");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, states.size());

        // idleFor advances the fake clock by 3000 ms, during which exactly one retry falls due, so
        // exactly one more status appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(2, states.size());
        assertEquals(OnPlayerStatusChangeListener.PLAYER_STATE_LOADING, (int) states.get(1));

        states.clear();
        view.stopPlay();
        // Six seconds spans two retry periods, so a timer still running after stopPlay would add
        // statuses and break the size check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(OnPlayerStatusChangeListener.PLAYER_STATE_NEED_STOP, (int) states.get(0));
        assertEquals(1, states.size());
    }

    @Test
    public void releasedLiveStreamIsNotRestartedAfterPauseAndResume() {
        CTLivePlayerView view = new CTLivePlayerView(RuntimeEnvironment.getApplication());
        CTLivePlayerConfig config = new CTLivePlayerConfig();
        config.playUrlType = "live";
        view.setLivePlayerConfig(config);
        List<Integer> states = new ArrayList<>();
        view.getLivePlayerController().addOnPlayerStatusChangeListener(states::add);
        view.startPlay("rtmp://live.example/app/stream");
        view.getLivePlayerController().pausePlay(true);
        view.getLivePlayerController().resumePlay(true);

        view.release();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertFalse(view.isPlaying());
        // states is never cleared in this test, so LOADING must be absent from start through
        // release.
        assertFalse(states.contains(OnPlayerStatusChangeListener.PLAYER_STATE_LOADING));
    }
}
