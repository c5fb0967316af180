// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view an RN application draws into; it starts its application on an instance manager. */
public class ReactRootView extends FrameLayout {
    private ReactInstanceManager mReactInstanceManager;
    private String mJSModuleName;
    private Bundle mAppProperties;
    private int mRootViewTag;

    public ReactRootView(Context context) { super(context); }

    public ReactRootView(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * Makes no UI-thread check, whereas React Native's ReactRootView asserts that it runs on the
     * UI thread.
     */
    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        mReactInstanceManager = reactInstanceManager;
        mJSModuleName = moduleName;
        mAppProperties = initialProperties;
        reactInstanceManager.attachRootView(this);
    }

    public void unmountReactApplication() {
        if (mReactInstanceManager != null) mReactInstanceManager.detachRootView(this);
        mReactInstanceManager = null;
    }

    public ReactInstanceManager getReactInstanceManager() { return mReactInstanceManager; }

    public String getJSModuleName() { return mJSModuleName; }

    public Bundle getAppProperties() { return mAppProperties; }

    public void setAppProperties(Bundle appProperties) { mAppProperties = appProperties; }

    public int getRootViewTag() { return mRootViewTag; }

    public void setRootViewTag(int rootViewTag) { mRootViewTag = rootViewTag; }
}
