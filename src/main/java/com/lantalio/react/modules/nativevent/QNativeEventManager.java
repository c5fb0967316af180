/*
 * Process-wide registry of one-shot native listeners keyed by string: a listener waits under a
 * key, and the first event for that key removes it and calls it.
 */
package com.lantalio.react.modules.nativevent;

import com.facebook.react.bridge.ReadableMap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Native listeners waiting for JS to answer under a key (QRCTNativeCallbackManager.sendNativeEvents); each hears once. */
public class QNativeEventManager {
    private static final QNativeEventManager INSTANCE = new QNativeEventManager();
    private final Map<String, OnNativeEventListener> listeners = new ConcurrentHashMap<>();

    public interface OnNativeEventListener {
        void onNativeEventReceived(ReadableMap args);
    }

    public static QNativeEventManager getInstance() {
        return INSTANCE;
    }

    public void addNativeEventListener(String key, OnNativeEventListener listener) {
        // A second listener under the same key replaces the first, which is then never called.
        listeners.put(key, listener);
    }

    public void onNativeEventReceived(String key, ReadableMap args) {
        // The null check matters because ConcurrentHashMap.remove throws on a null key; an unknown
        // key is dropped silently.
        OnNativeEventListener listener = key == null ? null : listeners.remove(key);
        if (listener != null) listener.onNativeEventReceived(args);
    }
}
