// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvabex.core.base.YCore;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.devsupport.DisabledDevSupportManager;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One RN instance: its packages, its context with their native modules and view managers, and the root views that
 * show it. No JavaScript runs: a bundle is handed to the instance and kept, and an attached root
 * view is reported attached and shown (to its YCore's root view listener) once the context is up,
 * so the containers start and show their native views.
 */
public class ReactInstanceManager {
    private final Context mApplicationContext;
    private final List<ReactPackage> mPackages;
    private final List<ReactRootView> mAttachedRootViews = new ArrayList<>();
    private final List<ReactRootView> mPendingRootViews = new ArrayList<>();
    private final List<ReactInstanceEventListener> mReactInstanceEventListeners = new CopyOnWriteArrayList<>();
    private DevSupportManager mDevSupportManager = new DisabledDevSupportManager();
    private volatile ReactContext mCurrentReactContext;
    private Activity mCurrentActivity;
    private DefaultHardwareBackBtnHandler mBackBtnHandler;
    private YCore mYCore;
    private int mNextRootTag = 1;

    public ReactInstanceManager(Context applicationContext, List<ReactPackage> packages) {
        mApplicationContext = applicationContext;
        mPackages = new ArrayList<>(packages);
    }

    public List<ReactPackage> getPackages() { return mPackages; }

    public void setDevSupportManager(DevSupportManager devSupportManager) { mDevSupportManager = devSupportManager; }

    public DevSupportManager getDevSupportManager() { return mDevSupportManager; }

    public boolean hasYCore() { return mYCore != null; }

    public YCore getYCore() { return mYCore; }

    public void setYCore(YCore core) { mYCore = core; }

    public ReactContext getCurrentReactContext() { return mCurrentReactContext; }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) { mReactInstanceEventListeners.add(listener); }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) { mReactInstanceEventListeners.remove(listener); }

    /**
     * Builds a new context: every package's native modules, then the bundle. Reports success to
     * the instance listeners and to the YCore's load listener (errors go to its load listener and
     * error reporter).
     */
    public void createReactContextInBackground(JavaScriptExecutor.Factory executorFactory, JSBundleLoader bundleLoader) {
        ReactApplicationContext context = new ReactApplicationContext(mApplicationContext);
        CatalystInstanceImpl instance = new CatalystInstanceImpl();
        try {
            List<ViewManager> viewManagers = new ArrayList<>();
            for (ReactPackage p : mPackages) {
                for (NativeModule m : p.createNativeModules(context)) instance.addModule(m);
                viewManagers.addAll(p.createViewManagers(context));
            }
            instance.addModule(new UIManagerModule(context, viewManagers));
            context.initializeWithInstance(instance);
            context.setYCore(mYCore);
            for (NativeModule m : instance.getNativeModules()) m.initialize();
            if (bundleLoader != null) bundleLoader.loadScript(instance);
        } catch (RuntimeException e) {
            if (mYCore != null && mYCore.errorReportListener != null) mYCore.errorReportListener.reportNativeException(mYCore, e);
            if (mYCore != null && mYCore.loadContextListener != null) mYCore.loadContextListener.onLoadContextError(String.valueOf(e.getMessage()));
            else throw e;
            return;
        }
        ReactContext old = mCurrentReactContext;
        mCurrentReactContext = context;
        if (old != null) old.destroy();
        if (mCurrentActivity != null) context.onHostResume(mCurrentActivity);
        context.setDefaultBackHandler(this::onBackPressed);
        for (ReactInstanceEventListener l : mReactInstanceEventListeners) l.onReactContextInitialized(context);
        if (mYCore != null && mYCore.loadContextListener != null) mYCore.loadContextListener.onLoadContextSuccess(this);
    }

    public void createReactContextInBackground() { createReactContextInBackground(null, null); }

    /** A root view starts its application on this instance; it is shown once the context is up. */
    void attachRootView(ReactRootView rootView) {
        if (!mAttachedRootViews.contains(rootView)) mAttachedRootViews.add(rootView);
        rootView.setRootViewTag(mNextRootTag);
        mNextRootTag += 10;
        mPendingRootViews.add(rootView);
        if (mCurrentReactContext != null) dispatchMeasuredRootViewAttachToInstanceEvent();
    }

    void detachRootView(ReactRootView rootView) {
        mAttachedRootViews.remove(rootView);
        mPendingRootViews.remove(rootView);
    }

    /** Reports the root views that waited for the instance as attached and shown. */
    public void dispatchMeasuredRootViewAttachToInstanceEvent() {
        List<ReactRootView> pending = new ArrayList<>(mPendingRootViews);
        mPendingRootViews.clear();
        for (ReactRootView v : pending) {
            if (mYCore != null && mYCore.rootViewListener != null) {
                mYCore.rootViewListener.onViewAttached(v.getRootViewTag(), v, mYCore);
                mYCore.rootViewListener.onViewShown(v);
            }
        }
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mCurrentActivity = activity;
        mBackBtnHandler = defaultBackButtonImpl;
        if (mCurrentReactContext != null) mCurrentReactContext.onHostResume(activity);
    }

    public void onHostPause() {
        if (mCurrentReactContext != null) mCurrentReactContext.onHostPause();
    }

    public void onHostDestroy(Activity activity) {
        if (activity != mCurrentActivity) return;
        if (mCurrentReactContext != null) mCurrentReactContext.onHostDestroy();
        mCurrentActivity = null;
        mBackBtnHandler = null;
    }

    /** No JS handles the back press, so it goes straight to the activity's default handling. */
    public void onBackPressed() {
        if (mBackBtnHandler != null) mBackBtnHandler.invokeDefaultOnBackPressed();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mCurrentReactContext != null) mCurrentReactContext.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        if (mCurrentReactContext != null) mCurrentReactContext.onNewIntent(mCurrentActivity, intent);
    }

    public void showDevOptionsDialog() { mDevSupportManager.showDevOptionsDialog(); }

    public void destroy() {
        if (mCurrentReactContext != null) mCurrentReactContext.destroy();
        mCurrentReactContext = null;
        mAttachedRootViews.clear();
        mPendingRootViews.clear();
    }
}
