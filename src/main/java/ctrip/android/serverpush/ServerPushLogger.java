package ctrip.android.serverpush;

import java.util.Map;

/** Where the push client writes its logs, metrics and traces; supplied by the app. */
public interface ServerPushLogger {
    void logCat(String tag, String message);

    void logMetric(String key, Double value, Map<String, String> customTags);

    void logMonitor(String key, Double value, Map<String, String> customTags);

    void logTrace(String key, Map data);
}
