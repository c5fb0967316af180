// Stand-in for the Huawei Mobile Services client. There is no HMS core here: connect() succeeds at
// once and reports onConnected on the main looper.
package com.huawei.hms.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class HuaweiApiClient {
    public interface ConnectionCallbacks {
        void onConnected();
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private volatile boolean connected;

    private HuaweiApiClient(Builder b) {
        context = b.context;
        callbacks = b.callbacks;
    }

    /**
     * Connecting here always succeeds and reports onConnected on the main looper; the failed
     * listener is kept but never called, unlike HMS, which reports failures to it.
     */
    public void connect() {
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = true;
            for (ConnectionCallbacks c : callbacks) c.onConnected();
        });
    }

    public void disconnect() { connected = false; }
    public boolean isConnected() { return connected; }

    public static class Builder {
        final Context context;
        final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        OnConnectionFailedListener failed;

        public Builder(Context context) { this.context = context; }
        public Builder addApi(Api<?> api) { return this; }
        public Builder addConnectionCallbacks(ConnectionCallbacks c) { callbacks.add(c); return this; }
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) { failed = l; return this; }
        public HuaweiApiClient build() { return new HuaweiApiClient(this); }
    }
}
