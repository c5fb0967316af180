package ctrip.android.reactnative.tools;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Mirrors CRN UBT logs to a connected log viewer (the debug tool's websocket); the viewer
 * registers a sink while connected.
 */
public class CRNLogClient {
    public interface LogSink {
        void send(String type, String json);
    }

    private static final CopyOnWriteArrayList<LogSink> sinks = new CopyOnWriteArrayList<>();

    public static void addSink(LogSink sink) {
        sinks.add(sink);
    }

    public static void removeSink(LogSink sink) {
        sinks.remove(sink);
    }

    public static void wsUBTLog(String type, String json) {
        for (LogSink sink : sinks) {
            sink.send(type, json);
        }
    }
}
