// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.bridge;

import android.content.res.AssetManager;

import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds an instance's native modules and the bundles handed to it. There is no JS engine: a
 * script is recorded as loaded (its URL kept) but not run.
 */
public class CatalystInstanceImpl implements CatalystInstance {
    private final Map<Class<?>, NativeModule> mModules = new LinkedHashMap<>();
    private final List<String> mLoadedScripts = new ArrayList<>();
    private final ReactQueueConfiguration mQueues = new ReactQueueConfiguration() {
        private final MessageQueueThread thread = new MessageQueueThread() {
            @Override public void runOnQueue(Runnable runnable) { UiThreadUtil.runOnUiThread(runnable); }
        };
        @Override public MessageQueueThread getNativeModulesQueueThread() { return thread; }
    };
    private boolean mDestroyed;

    public void addModule(NativeModule module) { mModules.put(module.getClass(), module); }

    @Override
    public void loadScriptFromAssets(AssetManager assetManager, String assetURL, boolean loadSynchronously) { mLoadedScripts.add(assetURL); }

    @Override
    public void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) { mLoadedScripts.add(sourceURL); }

    /** Adds a bundle held as a string (the JS text itself is not run). */
    public void loadScriptFromString(String script, String sourceURL) { mLoadedScripts.add(sourceURL); }

    public List<String> getLoadedScripts() { return mLoadedScripts; }

    @Override
    public String getSourceURL() { return mLoadedScripts.isEmpty() ? null : mLoadedScripts.get(0); }

    @Override
    public boolean isDestroyed() { return mDestroyed; }

    @Override
    public ReactQueueConfiguration getReactQueueConfiguration() { return mQueues; }

    @Override
    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        NativeModule m = mModules.get(nativeModuleInterface);
        if (m == null) for (NativeModule each : mModules.values()) if (nativeModuleInterface.isInstance(each)) m = each;
        return nativeModuleInterface.cast(m);
    }

    @Override
    public Collection<NativeModule> getNativeModules() { return mModules.values(); }

    public void destroy() {
        if (mDestroyed) return;
        mDestroyed = true;
        for (NativeModule m : mModules.values()) m.invalidate();
    }
}
