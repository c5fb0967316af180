package ctrip.base.ui.videoplayer.player;

/**
 * Callbacks a CTVideoPlayer gives its user. States: "3" loading, "1" playing, "2" paused,
 * "4" completed, "-1" error. Times are in milliseconds.
 */
public class CTVideoPlayerEvent {

    public void onPlayerStateChanged(String playerState) {
    }

    public void onProgressChanged(long currentTime, long totalTime) {
    }
}
