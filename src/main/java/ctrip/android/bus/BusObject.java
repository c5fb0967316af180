package ctrip.android.bus;

import android.content.Context;

/**
 * A module entry reached through {@link Bus}: it answers data jobs ("host/action") and URL jobs
 * for its host.
 */
public abstract class BusObject {
    private final String host;

    public BusObject(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    /** Called once when the object is first registered for its host. */
    public void troogleBundleCreated() {
    }

    public abstract Object doDataJob(Context context, String actionType, Object... params);

    public abstract Object doURLJob(Context context, String url);

    public abstract void doAsyncDataJob(Context context, String actionType, AsyncCallResultListener listener, Object... params);

    public abstract void doAsyncURLJob(Context context, String url, AsyncCallResultListener listener);

    /** Results come as an array (not varargs) so Kotlin listeners can override with Array<Any?>. */
    public interface AsyncCallResultListener {
        void asyncCallResult(String resultCode, Object[] results);
    }
}
