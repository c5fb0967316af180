// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.uimanager;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

/** The context views are made with: the instance's context, themed by the activity. */
public class ThemedReactContext extends ReactContext {
    private final ReactApplicationContext mReactApplicationContext;

    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        super(base);
        mReactApplicationContext = reactApplicationContext;
        initializeWithInstance(reactApplicationContext.getCatalystInstance());
        setYCore(reactApplicationContext.getYCore());
    }

    @Override
    public Activity getCurrentActivity() { return mReactApplicationContext.getCurrentActivity(); }

    public ReactApplicationContext getReactApplicationContext() { return mReactApplicationContext; }
}
