/*
 * Tracks whether the app is in the foreground by watching activity lifecycle events and notifies
 * listeners on each change. It also keeps weak references to created activities so that they can
 * all be finished. A resume marks the app as foreground at once. A pause schedules a check after
 * CHECK_DELAY milliseconds that declares background only if no resume has cancelled it in the
 * meantime, so moving between two activities of the app raises no background event. init registers
 * one instance with the Application, and the get overloads return it.
 */
package ctrip.android.triptools.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FlipperForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "ctrip.android.triptools.util.FlipperForegroundCallbacks";
    public static final long CHECK_DELAY = 500;

    /**
     * Listener for the app going to the foreground or background
     */
    public interface Listener {
        /**
         * Called when an activity resumes while the app was in the background
         */
        public void onBecameForeground();

        /**
         * Called when no activity has resumed within CHECK_DELAY after a pause
         */
        public void onBecameBackground();
    }

    /**
     * Set by the first init call and reused afterwards; get() without arguments throws until it
     * has been set.
     */
    private static FlipperForegroundCallbacks instance;

    /**
     * No activity resumed yet
     */
    private boolean foreground = false, paused = true;

    /**
     * The pending background check, kept so that a later resume or pause can remove it before it
     * runs.
     */
    private Runnable check;

    /**
     * Copy-on-write, so listeners can be added or removed while a notification loop is iterating,
     * without ConcurrentModificationException.
     */
    private List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    /**
     * Weak references keep this list from holding activities in memory; cleared references are
     * dropped on the next destroy event.
     */
    private List<WeakReference<Activity>> activityLinkedList = new LinkedList<>();

    /**
     * Set up the callbacks
     */
    public static FlipperForegroundCallbacks init(Application application) {
        if (instance == null) {
            instance = new FlipperForegroundCallbacks();

            application.registerActivityLifecycleCallbacks(instance);
        }

        return instance;
    }

    public static FlipperForegroundCallbacks get(Application application) {
        if (instance == null) {
            init(application);
        }

        return instance;
    }

    public static FlipperForegroundCallbacks get(Context context) {
        // Without an instance, this falls back to the application context and throws when that
        // context is not an Application.
        if (instance == null) {

            Context appContext = context.getApplicationContext();

            if (appContext instanceof Application) {
                init((Application) appContext);
            } else {
                throw new IllegalStateException("Foreground is not initialised and cannot obtain the Application object");
            }
        }

        return instance;
    }

    /**
     * Throws IllegalStateException if the callbacks are not initialised
     */
    public static FlipperForegroundCallbacks get() {
        if (instance == null) {
            throw new IllegalStateException("Foreground is not initialised - invoke at least once with parameterised init/get");
        }

        return instance;
    }

    /**
     * @return true if foreground, false if background
     */
    public boolean isForeground() {
        return foreground;
    }

    /**
     * @return true if background, false if foreground
     */
    public boolean isBackground() {
        return !foreground;
    }

    /**
     * Include a listener for background/foreground events
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Remove a registered listener
     */
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void finishAllActivity() {
        // Only activities that are still reachable are finished; null and cleared references are
        // skipped.
        for (WeakReference<Activity> activityWeakReference : activityLinkedList) {
            if (activityWeakReference == null) {
                continue;
            }
            Activity activity = activityWeakReference.get();
            if (activity == null) {
                continue;
            }
            activity.finish();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        boolean wasBackground = !foreground;
        foreground = true;

        if (check != null) {
            ThreadUtils.removeCallback(check);
        }

        // Listener exceptions are swallowed so that one failing listener does not stop the others
        // from being notified.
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
    public void onActivityPaused(Activity activity) {
        paused = true;

        if (check != null) {
            ThreadUtils.removeCallback(check);
        }
        // Example: a pause of A at t=0 schedules the check for t=500, and a resume of B at t=100
        // removes it, so no background event fires. With no resume, foreground && paused still
        // holds at t=500, and the listeners get onBecameBackground.
        ThreadUtils.postDelayed(check = new Runnable() {
            @Override
            public void run() {
                if (foreground && paused) {
                    foreground = false;
                    for (Listener listener : listeners) {
                        try {
                            listener.onBecameBackground();
                        } catch (Exception exc) {
                        }
                    }
                }
            }
        }, CHECK_DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityLinkedList.add(new WeakReference<Activity>(activity));
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Rebuilds the list without the destroyed activity and without any cleared references.
        List<WeakReference<Activity>> activityLinkedListTemp = new LinkedList<>();
        for (WeakReference<Activity> activityWeakReference : activityLinkedList) {
            if (activityWeakReference == null) {
                continue;
            }
            Activity item = activityWeakReference.get();
            if (item == null) {
                continue;
            }
            if (activity != item) {
                activityLinkedListTemp.add(activityWeakReference);
            }
        }
        // The list is replaced rather than edited in place, so a loop already iterating the old
        // list, such as finishAllActivity, is not disturbed.
        activityLinkedList = activityLinkedListTemp;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { /* nop */ }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) { /* nop */ }

}
