// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.runtime;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.facebook.react.ReactInstanceEventListener;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.interfaces.fabric.ReactSurface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ctrip.crn.instance.CRNInstanceInfo;

/**
 * The host of a bridgeless RN instance: its current context, who waits for it, the CRN state of
 * the product it runs, and the surfaces that show it (run on a stand-in ReactInstanceManager).
 */
public class ReactHostImpl {
    private final List<ReactInstanceEventListener> mReactInstanceEventListeners = new CopyOnWriteArrayList<>();
    private final CRNInstanceInfo mCRNInstanceInfo = new CRNInstanceInfo();
    private ReactInstanceManager mInstanceManager;
    private ReactContext mCurrentReactContext;

    /** A host of the product whose context carries the packages' native modules. */
    public ReactHostImpl(Context context, List<ReactPackage> packages, String productName) {
        mInstanceManager = new ReactInstanceManager(context, packages);
        mInstanceManager.addReactInstanceEventListener(this::setCurrentReactContext);
        mCRNInstanceInfo.inUseProductName = productName;
    }

    public CRNInstanceInfo getCRNInstanceInfo() { return mCRNInstanceInfo; }

    public ReactContext getCurrentReactContext() { return mCurrentReactContext; }

    /** The context came up: it is kept and every waiting listener hears of it. */
    public void setCurrentReactContext(ReactContext context) {
        mCurrentReactContext = context;
        for (ReactInstanceEventListener l : mReactInstanceEventListeners) l.onReactContextInitialized(context);
    }

    /** The page's activity is in front: the context's modules see it as the current activity. */
    public void onHostResume(Activity activity) { if (mInstanceManager != null) mInstanceManager.onHostResume(activity, null); }

    public void onHostPause(Activity activity) { if (mInstanceManager != null) mInstanceManager.onHostPause(); }

    public void onHostDestroy(Activity activity) { if (mInstanceManager != null) mInstanceManager.onHostDestroy(activity); }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) { mReactInstanceEventListeners.add(listener); }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) { mReactInstanceEventListeners.remove(listener); }

    /** A surface of the module: started, it runs the module and brings the context up if needed. */
    public ReactSurface createSurface(Context context, final String moduleName, final Bundle initialProps) {
        final ReactRootView rootView = new ReactRootView(context);
        mCRNInstanceInfo.enterViewTime = System.currentTimeMillis();
        return new ReactSurface() {
            public View getView() { return rootView; }

            public void start() {
                if (mInstanceManager == null) return;
                rootView.startReactApplication(mInstanceManager, moduleName, initialProps);
                if (mInstanceManager.getCurrentReactContext() == null) mInstanceManager.createReactContextInBackground();
                mCRNInstanceInfo.isRendered = mCurrentReactContext != null;
            }

            public void stop() { rootView.unmountReactApplication(); }
        };
    }
}
