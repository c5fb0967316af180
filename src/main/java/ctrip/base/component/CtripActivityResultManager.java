/*
 * Keeps one process-wide list of result listeners and passes each activity result to all of them
 * in the order they were added. A listener only hears results that arrive while it is registered,
 * and it must remove itself.
 */
package ctrip.base.component;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Passes activity results of the base activities on to the listeners that asked for them. */
public class CtripActivityResultManager {
    private static final CtripActivityResultManager INSTANCE = new CtripActivityResultManager();
    /**
     * Copy-on-write, so a listener may remove itself inside its callback; that dispatch still goes
     * through the list as it stood when it began.
     */
    private final List<OnActivityResultListener> listeners = new CopyOnWriteArrayList<>();

    public interface OnActivityResultListener {
        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }

    public static CtripActivityResultManager getInstance() { return INSTANCE; }

    /**
     * A null is dropped, but the same listener added twice is called twice per result.
     */
    public void addListener(OnActivityResultListener l) { if (l != null) listeners.add(l); }

    public void removeListener(OnActivityResultListener l) { listeners.remove(l); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (OnActivityResultListener l : listeners) l.onActivityResult(activity, requestCode, resultCode, data);
    }
}
