// Stand-in for the Tencent live player observer: callbacks do nothing unless overridden.
package com.tencent.live2;

import android.os.Bundle;

public abstract class V2TXLivePlayerObserver {
    public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) { }
    public void onWarning(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) { }
    public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) { }
    public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) { }
    public void onStatisticsUpdate(V2TXLivePlayer player, V2TXLiveDef.V2TXLivePlayerStatistics statistics) { }
}
