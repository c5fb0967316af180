// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.cyvabex.core.base.YCore;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The Android context of an instance: hands on the application context, the current activity,
 * activity results and the instance's native modules. There is no JS: calls on a JS module are
 * kept in {@link #getJSCalls()} (module, method, arguments) for whoever wants to see them, and a
 * back press sent to JS goes back to the activity's default back handling.
 */
public class ReactContext extends ContextWrapper {
    private final CopyOnWriteArraySet<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<LifecycleEventListener> mLifecycleEventListeners = new CopyOnWriteArraySet<>();
    private final List<Object[]> mJSCalls = new ArrayList<>();
    private Activity mCurrentActivity;
    private CatalystInstanceImpl mCatalystInstance;
    private YCore mYCore;
    private Runnable mDefaultBackHandler;

    public ReactContext(Context base) { super(base); }

    public void initializeWithInstance(CatalystInstanceImpl catalystInstance) { mCatalystInstance = catalystInstance; }

    public CatalystInstanceImpl getCatalystInstance() { return mCatalystInstance; }

    public boolean hasActiveCatalystInstance() { return mCatalystInstance != null && !mCatalystInstance.isDestroyed(); }

    public YCore getYCore() { return mYCore; }

    public void setYCore(YCore core) { mYCore = core; }

    public Activity getCurrentActivity() { return mCurrentActivity; }

    public boolean hasCurrentActivity() { return mCurrentActivity != null; }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        return mCatalystInstance == null ? null : mCatalystInstance.getNativeModule(nativeModuleInterface);
    }

    /** The native module JS knows by this name, or null. */
    public NativeModule getNativeModule(String moduleName) {
        if (mCatalystInstance == null) return null;
        for (NativeModule m : mCatalystInstance.getNativeModules()) if (m.getName().equals(moduleName)) return m;
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class[]{jsInterface}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            synchronized (mJSCalls) {
                mJSCalls.add(new Object[]{jsInterface.getSimpleName(), method.getName(), args == null ? new Object[0] : args});
            }
            // No JS takes the back key, so RN's default (the activity's own back) runs.
            if ("emit".equals(method.getName()) && args != null && "hardwareBackPress".equals(args[0]) && mDefaultBackHandler != null) {
                UiThreadUtil.runOnUiThread(mDefaultBackHandler);
            }
            return null;
        });
    }

    public List<Object[]> getJSCalls() { return mJSCalls; }

    /** What a back press JS leaves unhandled does (the host activity's own back). */
    public void setDefaultBackHandler(Runnable defaultBackHandler) { mDefaultBackHandler = defaultBackHandler; }

    public void addActivityEventListener(ActivityEventListener listener) { mActivityEventListeners.add(listener); }

    public void removeActivityEventListener(ActivityEventListener listener) { mActivityEventListeners.remove(listener); }

    public void addLifecycleEventListener(LifecycleEventListener listener) { mLifecycleEventListeners.add(listener); }

    public void removeLifecycleEventListener(LifecycleEventListener listener) { mLifecycleEventListeners.remove(listener); }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        for (LifecycleEventListener l : mLifecycleEventListeners) l.onHostResume();
    }

    public void onHostPause() {
        for (LifecycleEventListener l : mLifecycleEventListeners) l.onHostPause();
    }

    public void onHostDestroy() {
        for (LifecycleEventListener l : mLifecycleEventListeners) l.onHostDestroy();
        mCurrentActivity = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener l : mActivityEventListeners) l.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        mCurrentActivity = activity;
        for (ActivityEventListener l : mActivityEventListeners) l.onNewIntent(intent);
    }

    public void destroy() {
        if (mCatalystInstance != null) mCatalystInstance.destroy();
    }

    public boolean startActivityForResult(Intent intent, int code, Bundle bundle) {
        if (mCurrentActivity == null) return false;
        mCurrentActivity.startActivityForResult(intent, code, bundle);
        return true;
    }

    public void runOnUiQueueThread(Runnable runnable) { UiThreadUtil.runOnUiThread(runnable); }

    public void runOnNativeModulesQueueThread(Runnable runnable) { UiThreadUtil.runOnUiThread(runnable); }

    /** An exception from native module work: there is no red box, so it is thrown on. */
    public void handleException(Exception e) {
        throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
    }
}
