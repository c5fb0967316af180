// Stand-in for the APM UI-watch SDK (page render timing); only what the app calls.
package com.ctrip.apm.uiwatch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Watches page render time: an entry starts when an activity is created and finishes at its
 * first frame after resume; finished entries go to the WatchCallback. Filtered or
 * UIWatchIgnore-annotated activities are skipped.
 */
public class CTUIWatch {
    private static final CTUIWatch INSTANCE = new CTUIWatch();
    private final WeakHashMap<Activity, WatchEntry> entries = new WeakHashMap<>();
    private Config config = new Config();
    private WatchCallback callback;
    private n_2.c_2 jsProvider; // kept for H5 pages that inject uiwatch.js

    /** Options: the CRN activity class, debug flag and activity class names to skip. */
    public static class Config {
        Class<?> crnActivityClass;
        boolean debug;
        Set<String> filterClasses = Collections.emptySet();
    }

    /** Builder of Config. */
    public static class i_2 {
        private final Config c = new Config();

        public i_2 a(Class<?> crnActivityClass) { c.crnActivityClass = crnActivityClass; return this; }
        public i_2 c(boolean debug) { c.debug = debug; return this; }
        public i_2 d(Set<String> filter) { c.filterClasses = new HashSet<>(filter); return this; }
        public Config b() { return c; }
    }

    public static CTUIWatch getInstance() {
        return INSTANCE;
    }

    public void init(Application application, Config cfg, WatchCallback cb) {
        config = cfg != null ? cfg : new Config();
        callback = cb;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle b) {
                if (config.filterClasses.contains(a.getClass().getName()) || a.getClass().isAnnotationPresent(UIWatchIgnore.class)) return;
                synchronized (entries) {
                    entries.put(a, new WatchEntry());
                }
                if (callback != null) callback.startCheck();
            }

            @Override
            public void onActivityResumed(Activity a) {
                WatchEntry e = getWatchEntry(a);
                if (e == null || e.getFinishTime() > 0) return;
                a.getWindow().getDecorView().post(() -> {
                    e.setFinishTime(System.currentTimeMillis());
                    if (callback != null) callback.callback(e);
                });
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                synchronized (entries) {
                    entries.remove(a);
                }
            }

            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        });
    }

    public WatchEntry getWatchEntry(Activity activity) {
        synchronized (entries) {
            return entries.get(activity);
        }
    }

    public void setUIWatchJsProvider(n_2.c_2 provider) {
        jsProvider = provider;
    }

    public void crnErrorCallback(Activity activity) {
        WatchEntry e = getWatchEntry(activity);
        if (e != null) e.setErrorType("crn_error");
    }

    public void h5ErrorCallback(Activity activity) {
        WatchEntry e = getWatchEntry(activity);
        if (e != null) e.setErrorType("h5_error");
    }
}
