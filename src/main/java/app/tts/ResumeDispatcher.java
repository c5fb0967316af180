/*
 * Runs the actions registered for each lifecycle owner on the main thread, but only for owners
 * that are currently resumed. scheduleFlush posts at most one flush at a time. The observer
 * schedules a flush on ON_START and drops an owner's action on ON_DESTROY, and TtsEngine2.log also
 * schedules one after each entry.
 */
package app.tts;

import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class ResumeDispatcher {

    private static final Object lock = new Object();
    /**
     * Guarded by lock; true while a flush is posted but not yet started, so repeated calls
     * collapse into one post.
     */
    private static boolean flushScheduled = false;
    private final static ArrayMap<LifecycleOwner, Runnable> pendingActions = new ArrayMap<>();
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static void flushPending() {
        synchronized (lock) {
            // Cleared before the actions run, so a scheduleFlush made during this flush posts a
            // new one instead of being lost.
            flushScheduled = false;
        }

        if (pendingActions.isEmpty()) {
            return;
        }

        // Actions are collected first and run afterwards, so an action that changes pendingActions
        // cannot disturb the index loop. Actions stay registered after they run.
        Runnable actions[] = new Runnable[pendingActions.size()];
        int count = 0;
        for (int i = 0; i < actions.length; i++) {
            LifecycleOwner owner = pendingActions.keyAt(i);
            if (owner.getLifecycle().getCurrentState().equals(Lifecycle.State.RESUMED)) {
                Runnable action = pendingActions.valueAt(i);
                actions[count++] = action;
            }
        }
        for (int i = 0; i < count; i++) {
            actions[i].run();
        }
    }

    private final static LifecycleEventObserver observer = (owner, event) -> {
        String msg = event.toString() + " " + owner.getClass().getSimpleName();
        if (event.equals(Lifecycle.Event.ON_DESTROY)) {
            pendingActions.remove(owner);
        } else if (event.equals(Lifecycle.Event.ON_START)) {
            scheduleFlush();
        }
    };

    public static void scheduleFlush() {
        synchronized (lock) {
            if (flushScheduled) {
                return;
            }
            flushScheduled = true;
            mainHandler.post(() -> flushPending());
        }
    }


}
