/*
 * Tracks whether the app is in the foreground by listening to activity pause and resume callbacks,
 * and tells registered listeners on each change. A pause does not mark the app as background at
 * once: it schedules a check on the main looper after CHECK_DELAY, and a resume before then
 * cancels it, so switching between activities raises no background event. init must run before get
 * returns anything; it creates one instance and registers it with the Application.
 */
package ctrip.android.serverpush;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApplicationState implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "ctrip.android.serverpush.ApplicationState";
    private static ApplicationState instance;

    /**
     * Grace period in milliseconds for postDelayed; for example, if activity A pauses and B
     * resumes 300 ms later, the check is removed before it runs.
     */
    public static final long CHECK_DELAY = 800;

    public interface Listener {
        void onBecameForeground();
        void onBecameBackground();
    }

    private boolean foreground = false, paused = true;
    private Handler handler;
    /**
     * Copy-on-write, so listeners may be added or removed while a notification loop is iterating
     * over the list.
     */
    private List<Listener> listeners = new CopyOnWriteArrayList<>();
    private Runnable check;

    public static ApplicationState get() {
        if (instance == null) {
            return null;
        }
        return instance;
    }

    public static ApplicationState init(Application application) {
        // Later calls return the first instance and ignore their argument, so the lifecycle
        // callbacks are registered only once.
        if (instance == null) {
            instance = new ApplicationState(application);
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    private ApplicationState(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean isBackground() {
        return !foreground;
    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        if (handler != null) {
            // Removing the earlier check leaves at most one pending check, timed from the latest
            // pause.
            if (check != null) handler.removeCallbacks(check);

            handler.postDelayed(
                    check = new Runnable() {
                        @Override
                        public void run() {
                            // Still being paused after the delay means no activity has resumed;
                            // the foreground test keeps background from being reported twice.
                            if (foreground && isPaused(ApplicationState.this)) {
                                foreground = false;
                                for (Listener listener : (List<Listener>) getListeners(ApplicationState.this)) {
                                    // A listener that throws is skipped so the remaining listeners
                                    // still get notified.
                                    try {
                                        listener.onBecameBackground();
                                    } catch (Exception exc) {
                                    }
                                }
                            }
                        }
                    }, CHECK_DELAY
            );
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        // Listeners hear onBecameForeground only on a background-to-foreground transition,
        // including the first resume after init, since foreground starts out false.
        boolean wasBackground = !foreground;
        foreground = true;

        if (check != null && handler != null) handler.removeCallbacks(check);

        if (wasBackground) {
            for (Listener listener : listeners) {
                try {
                    listener.onBecameForeground();
                } catch (Exception exc) {
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    static boolean getForeground(ApplicationState state) {
        return state.foreground;
    }

    static List getListeners(ApplicationState state) {
        return state.listeners;
    }

    static boolean isPaused(ApplicationState state) {
        return state.paused;
    }

    static void setForeground(ApplicationState state, boolean foreground) {
        state.foreground = foreground;
    }
}
