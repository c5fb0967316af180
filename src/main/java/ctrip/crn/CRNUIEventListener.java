package ctrip.crn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Told when CRN views were updated; a listener registers itself when created and is dropped after its first call. */
public abstract class CRNUIEventListener {
    private static final List<CRNUIEventListener> listeners = new CopyOnWriteArrayList<>();

    public CRNUIEventListener() {
        listeners.add(this);
    }

    public abstract void onViewUpdated();

    /** Called by the RN container after a UI batch was applied. */
    public static void dispatchViewUpdated() {
        for (CRNUIEventListener l : listeners) {
            listeners.remove(l);
            l.onViewUpdated();
        }
    }
}
