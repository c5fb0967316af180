package com.lantalio.hy.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Whether the app is in front: counts its started activities from init on. */
public class Foreground implements Application.ActivityLifecycleCallbacks {
    private static final Foreground INSTANCE = new Foreground();
    private int started;

    /** Counts on the process's Application (the one the system reports activities to). */
    public static void init(Application application) {
        Application app = (Application) application.getApplicationContext();
        app.unregisterActivityLifecycleCallbacks(INSTANCE);
        app.registerActivityLifecycleCallbacks(INSTANCE);
    }

    public static boolean isForeground() {
        return INSTANCE.started > 0;
    }

    @Override public void onActivityStarted(Activity activity) { started++; }
    @Override public void onActivityStopped(Activity activity) { started = Math.max(0, started - 1); }
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
