/*
 * One shared manager passes each request event to every registered listener, on the thread that
 * calls the perform method.
 */
package ctrip.business.comm;

import java.util.concurrent.CopyOnWriteArrayList;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;

/**
 * Tells registered listeners when a SOTP request is queued, starts executing and finishes.
 */
public class SOTPEventManager {
    public interface SOTPEventListener {
        void onRequestStart(BusinessRequestEntity entity);

        void onRequestStartExecute(BusinessRequestEntity entity);

        void onRequestFinish(BusinessRequestEntity entity, BusinessResponseEntity response, SOTPClient.SOTPError error);
    }

    private static final SOTPEventManager instance = new SOTPEventManager();
    /**
     * Copy-on-write list: each dispatch loops over a snapshot, so listeners may add or remove
     * themselves while an event is being delivered.
     */
    private final CopyOnWriteArrayList<SOTPEventListener> listeners = new CopyOnWriteArrayList<>();

    public static SOTPEventManager INSTANCE() {
        return instance;
    }

    public void addListener(SOTPEventListener listener) {
        // addIfAbsent stops a listener that is registered twice from getting each event twice;
        // null is ignored.
        if (listener != null) listeners.addIfAbsent(listener);
    }

    public void removeListener(SOTPEventListener listener) {
        listeners.remove(listener);
    }

    public void performRequestStart(BusinessRequestEntity entity) {
        // Listeners run in order of registration; an exception from one stops the rest and reaches
        // the caller.
        for (SOTPEventListener l : listeners) l.onRequestStart(entity);
    }

    public void performRequestStartExecute(BusinessRequestEntity entity) {
        for (SOTPEventListener l : listeners) l.onRequestStartExecute(entity);
    }

    public void performRequestFinish(BusinessRequestEntity entity, BusinessResponseEntity response, SOTPClient.SOTPError error) {
        for (SOTPEventListener l : listeners) l.onRequestFinish(entity, response, error);
    }
}
