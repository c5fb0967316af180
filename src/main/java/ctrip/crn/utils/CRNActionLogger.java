/*
 * Forwards the container's metrics and traces to one logger that the app installs. Until it is
 * set, every call is dropped and page info comes back null.
 */
package ctrip.crn.utils;

import java.util.Map;

/** Metrics of the CRN container, sent through the app's logger. */
public class CRNActionLogger {
    private static CRNActionLoggerImpl impl;

    public interface CRNActionLoggerImpl {
        void logMetrics(String name, Map<String, Object> tags);

        void logNumberMetrics(String name, double value, Map<String, Object> tags);

        void logDevTrace(String name, Map<String, Object> tags);

        Map<String, String> getUBTPageInfo();
    }

    /**
     * A later call replaces the logger for all callers.
     */
    public static void setCrnActionLoggerImpl(CRNActionLoggerImpl logger) { impl = logger; }

    public static void logMetrics(String name, Map<String, Object> tags) { if (impl != null) impl.logMetrics(name, tags); }

    public static void logDevTrace(String name, Map<String, Object> tags) { if (impl != null) impl.logDevTrace(name, tags); }

    /**
     * Callers must accept null here, both before setup and from the logger itself.
     */
    public static Map<String, String> getUBTPageInfo() { return impl == null ? null : impl.getUBTPageInfo(); }

    public static void logNumberMetrics(String name, double value, Map<String, Object> tags) { if (impl != null) impl.logNumberMetrics(name, value, tags); }
}
