// Stand-in for the Tencent live SDK definitions used by the player.
package com.tencent.live2;

public class V2TXLiveDef {
    public enum V2TXLiveRotation { V2TXLiveRotation0, V2TXLiveRotation90, V2TXLiveRotation180, V2TXLiveRotation270 }
    public enum V2TXLiveFillMode { V2TXLiveFillModeFill, V2TXLiveFillModeFit }

    public static class V2TXLivePlayerStatistics {
        public int appCpu, systemCpu, width, height, fps, videoBitrate, audioBitrate;
    }
}
