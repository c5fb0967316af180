// Stand-in for the Tencent live player. There is no stream decoder here: a valid play URL is
// accepted and the player reports it is loading; no frame ever arrives, so snapshot is refused.
package com.tencent.live2.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.tencent.live2.V2TXLiveCode;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class V2TXLivePlayerImpl implements V2TXLivePlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private V2TXLivePlayerObserver observer;
    private android.view.View view;
    private V2TXLiveDef.V2TXLiveRotation rotation = V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0;
    private V2TXLiveDef.V2TXLiveFillMode fillMode = V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill;
    private String url;
    private boolean audioPaused;
    private int volume = 100, volumeIntervalMs;

    public V2TXLivePlayerImpl(Context context) {
    }

    @Override public void setObserver(V2TXLivePlayerObserver o) { observer = o; }
    @Override public int setRenderView(TXCloudVideoView v) { view = v; return V2TXLiveCode.V2TXLIVE_OK; }
    @Override public int setRenderView(android.view.TextureView v) { view = v; return V2TXLiveCode.V2TXLIVE_OK; }

    @Override
    public int setRenderRotation(V2TXLiveDef.V2TXLiveRotation r) {
        if (r == null) return V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER;
        rotation = r;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode m) {
        if (m == null) return V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER;
        fillMode = m;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override
    public int startLivePlay(String u) {
        if (u == null || !u.matches("(?i)(rtmp|https?|webrtc|trtc)://.+")) return V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER;
        url = u;
        // Unlike the SDK, nothing follows the loading callback: onVideoPlaying, onStatisticsUpdate
        // and onError are never sent for this URL.
        handler.post(() -> { if (observer != null && url != null) observer.onVideoLoading(this, null); });
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    @Override public int stopPlay() { url = null; return V2TXLiveCode.V2TXLIVE_OK; }
    @Override public int isPlaying() { return url != null ? 1 : 0; }
    @Override public int pauseAudio() { audioPaused = true; return V2TXLiveCode.V2TXLIVE_OK; }
    @Override public int resumeAudio() { audioPaused = false; return V2TXLiveCode.V2TXLIVE_OK; }

    @Override
    public int setPlayoutVolume(int v) {
        if (v < 0 || v > 100) return V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER;
        volume = v;
        return V2TXLiveCode.V2TXLIVE_OK;
    }

    /**
     * The SDK reports playout volume at this interval, but this stub only stores it and never
     * sends a volume callback.
     */
    @Override public int enableVolumeEvaluation(int ms) { volumeIntervalMs = ms; return V2TXLiveCode.V2TXLIVE_OK; }
    @Override public int snapshot() { return V2TXLiveCode.V2TXLIVE_ERROR_REFUSED; }
}
