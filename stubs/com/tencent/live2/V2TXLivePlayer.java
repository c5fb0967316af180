// Stand-in for the Tencent live player interface.
package com.tencent.live2;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The SDK interface is larger, with for example a SurfaceView overload of setRenderView; only part
 * of it is declared here.
 */
public interface V2TXLivePlayer {
    void setObserver(V2TXLivePlayerObserver observer);
    int setRenderView(TXCloudVideoView view);
    int setRenderView(android.view.TextureView view);
    int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation);
    int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode);
    int startLivePlay(String url);
    int stopPlay();
    int isPlaying();
    int pauseAudio();
    int resumeAudio();
    int setPlayoutVolume(int volume);
    int enableVolumeEvaluation(int intervalMs);
    int snapshot();
}
