// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.bridge;

import javax.inject.Provider;

/** A native module class and how to make it. */
public class ModuleSpec {
    private final Class<? extends NativeModule> mType;
    private final Provider<? extends NativeModule> mProvider;

    public ModuleSpec(Class<? extends NativeModule> type, Provider<? extends NativeModule> provider) {
        mType = type;
        mProvider = provider;
    }

    public Class<? extends NativeModule> getType() { return mType; }

    public Provider<? extends NativeModule> getProvider() { return mProvider; }
}
