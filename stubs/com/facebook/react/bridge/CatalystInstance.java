// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.bridge;

import com.facebook.react.bridge.queue.ReactQueueConfiguration;

import java.util.Collection;

/**
 * Declares only a few of React Native's CatalystInstance methods.
 */
public interface CatalystInstance {
    void loadScriptFromAssets(android.content.res.AssetManager assetManager, String assetURL, boolean loadSynchronously);
    void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously);
    String getSourceURL();
    boolean isDestroyed();
    ReactQueueConfiguration getReactQueueConfiguration();
    <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface);
    Collection<NativeModule> getNativeModules();
}
