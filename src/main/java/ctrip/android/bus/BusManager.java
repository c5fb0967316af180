/*
 * Keeps one static provider and routes every lookup and registration to it; until init is called,
 * lookups yield null and registration returns false.
 */
package ctrip.android.bus;

import android.content.Context;

/** Holds the provider that resolves hosts to bus objects. */
public class BusManager {
    private static BusObjectProvider provider;

    public interface AsyncBusObjectCallback {
        void onFindBusObject(BusObject busObject);
    }

    public static void init(BusObjectProvider busObjectProvider) {
        provider = busObjectProvider;
    }

    static BusObject findBusObject(String host) {
        return provider == null ? null : provider.findBusObject(host);
    }

    static void asyncFindBusObject(Context context, String host, AsyncBusObjectCallback callback) {
        if (provider == null) {
            // Without a provider the callback still runs, synchronously and with null, so callers
            // are not left waiting.
            callback.onFindBusObject(null);
        } else {
            provider.asyncFindBusObject(context, host, callback);
        }
    }

    static boolean register(BusObject busObject) {
        return provider != null && provider.register(busObject);
    }
}
