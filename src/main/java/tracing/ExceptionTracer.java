package tracing;

import java.util.Map;

/** Where the app reports traces and caught exceptions. */
public interface ExceptionTracer {
    void trace(String tag, Map<String, Object> data);

    void debugTrace(String tag, Map<String, Object> data);

    void traceException(String tag, Throwable e, Map<String, Object> extraData);

    void handleException(String tag, Throwable e);

    void reportException(String tag, Throwable e);
}
