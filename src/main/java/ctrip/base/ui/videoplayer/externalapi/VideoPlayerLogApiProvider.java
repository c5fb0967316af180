package ctrip.base.ui.videoplayer.externalapi;

import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/** Tracking of the video player, through the app's UBT. */
public class VideoPlayerLogApiProvider {
    public static void logTrace(String key, Map<String, ?> data) {
        UBTLogUtil.logTrace(key, data);
    }

    public static void logMetric(String key, double value, Map<String, ?> tags) {
        UBTLogUtil.logMetric(key, value, tags);
    }
}
