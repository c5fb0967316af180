/*
 * Counts started activities for the whole process: init creates the one instance and registers it
 * with the Application, so the system's onActivityStarted and onActivityStopped calls drive the
 * count in started. Listeners added through addListener are told only when that count crosses
 * between 0 and 1, and isForeground and isBackground read the same count. init has to run before
 * getInstance, since a getInstance call made first creates an instance that init then finds and
 * never registers.
 */
package com.preference.driver;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用前后台监听: 按已启动的 Activity 计数, 由 0 变 1 为进入前台, 由 1 变 0 为进入后台.
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static ForegroundTracker instance;
    /**
     * A copy-on-write list lets a listener add or remove itself inside a notify loop without
     * breaking the iteration.
     */
    private final List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
    private int started;

    public static synchronized void init(Application application) {
        if (instance == null) {
            instance = new ForegroundTracker();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public static synchronized ForegroundTracker getInstance() {
        if (instance == null) {
            instance = new ForegroundTracker();
        }
        return instance;
    }

    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    public boolean isForeground() {
        return started > 0;
    }

    public boolean isBackground() {
        return started <= 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the 0 to 1 step notifies; for example, a second activity starting moves the count
        // from 1 to 2 and fires nothing.
        if (++started == 1) {
            for (ForegroundListener l : listeners) {
                l.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The started > 0 check keeps the count from going negative, so a stop with no counted
        // start leaves it at 0 and notifies no one.
        if (started > 0 && --started == 0) {
            for (ForegroundListener l : listeners) {
                l.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
