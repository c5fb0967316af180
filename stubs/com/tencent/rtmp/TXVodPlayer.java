// Stand-in for the Tencent on-demand (VOD) player. There is no decoder here: a play URL is
// accepted and kept, the player counts as playing until paused or stopped, and the position
// advances with the wall clock while it plays; no frame is ever rendered.
package com.tencent.rtmp;

import android.content.Context;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    /** Event sent when playback starts. */
    public static final int EVT_PLAY_BEGIN = 1;
    /** Event sent while the stream is loading. */
    public static final int EVT_PLAY_LOADING = 2;
    /** Event sent when a looped-off video reaches its end. */
    public static final int EVT_PLAY_END = 3;
    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;
    public static final int RENDER_MODE_ADJUST_RESOLUTION = 1;

    private TXCloudVideoView view;
    private ITXVodPlayListener listener;
    private String url;
    private boolean playing, mute, loop;
    private int renderMode;
    private long startedAt;
    private float playedSeconds;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView v) { view = v; }
    public void setVodListener(ITXVodPlayListener l) { listener = l; }
    public void setMute(boolean m) { mute = m; }
    public boolean isMute() { return mute; }
    public void setLoop(boolean l) { loop = l; }
    public void setRenderMode(int mode) { renderMode = mode; }
    public int getRenderMode() { return renderMode; }
    public boolean isPlaying() { return playing; }

    /** 0 when the URL is accepted, -1 for an empty one. */
    public int startVodPlay(String playUrl) {
        if (playUrl == null || playUrl.isEmpty()) {
            return -1;
        }
        url = playUrl;
        playedSeconds = 0;
        playing = true;
        startedAt = SystemClock.elapsedRealtime();
        if (listener != null) {
            listener.onPlayEvent(this, EVT_PLAY_LOADING, null);
            listener.onPlayEvent(this, EVT_PLAY_BEGIN, null);
        }
        return 0;
    }

    public void pause() {
        if (playing) {
            playedSeconds = getCurrentPlaybackTime();
            playing = false;
        }
    }

    public void resume() {
        if (!playing && url != null) {
            playing = true;
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        playedSeconds = 0;
        return 0;
    }

    public float getCurrentPlaybackTime() {
        if (!playing) {
            return playedSeconds;
        }
        return playedSeconds + (SystemClock.elapsedRealtime() - startedAt) / 1000f;
    }
}
