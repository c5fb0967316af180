// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.bridge;

import android.app.Activity;

public abstract class ReactContextBaseJavaModule extends BaseJavaModule {
    private final ReactApplicationContext mReactApplicationContext;

    public ReactContextBaseJavaModule() { this(null); }

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) { mReactApplicationContext = reactContext; }

    /**
     * Returns null when made without a context, whereas React Native's version throws instead.
     */
    protected final ReactApplicationContext getReactApplicationContext() { return mReactApplicationContext; }

    protected final Activity getCurrentActivity() { return mReactApplicationContext.getCurrentActivity(); }
}
