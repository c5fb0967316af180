/*
 * Counts activities that are started and not yet stopped, using application lifecycle callbacks.
 * After init registers the single instance, isForeground reports whether that count is above zero.
 */
package com.lantalio.react.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Whether the app is in the foreground (some activity started and not stopped). */
public class ForegroundUtil implements Application.ActivityLifecycleCallbacks {
    private static final ForegroundUtil INSTANCE = new ForegroundUtil();
    /**
     * Makes init register the callbacks at most once; a null application leaves this unset, so a
     * later call can still register.
     */
    private static boolean registered;
    private int started;

    public static synchronized void init(Application application) {
        if (!registered && application != null) {
            application.registerActivityLifecycleCallbacks(INSTANCE);
            registered = true;
        }
    }

    public static boolean isForeground() {
        return INSTANCE.started > 0;
    }

    @Override public void onActivityStarted(Activity activity) { started++; }
    /**
     * Clamped at zero, so a stop without a counted start, such as for an activity started before
     * init, cannot push the count negative.
     */
    @Override public void onActivityStopped(Activity activity) { started = Math.max(0, started - 1); }
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
