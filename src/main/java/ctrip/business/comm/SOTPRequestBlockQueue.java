package ctrip.business.comm;

import java.util.ArrayList;
import java.util.List;

import ctrip.business.BusinessRequestEntity;

/**
 * Holds SOTP requests back while blocking is on (with their callbacks), and sends them once it is
 * turned off.
 */
public class SOTPRequestBlockQueue {
    private static final SOTPRequestBlockQueue instance = new SOTPRequestBlockQueue();

    private volatile boolean blocking;
    private final List<Object[]> blocked = new ArrayList<>();

    public static SOTPRequestBlockQueue getInstance() {
        return instance;
    }

    public boolean isBlocking() {
        return blocking;
    }

    /** Whether the request (or, for null, any request) must wait now. */
    public boolean shouldBlock(BusinessRequestEntity entity) {
        return blocking;
    }

    public synchronized void addBlockedRequest(BusinessRequestEntity entity, SOTPClient.SOTPCallback callback) {
        if (!blocking) {
            SOTPClient.getInstance().sendSOTPRequest(entity, callback);
            return;
        }
        blocked.add(new Object[]{entity, callback});
    }

    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
        if (!blocking) {
            List<Object[]> waiting;
            synchronized (this) {
                waiting = new ArrayList<>(blocked);
                blocked.clear();
            }
            for (Object[] request : waiting) {
                SOTPClient.getInstance().sendSOTPRequest((BusinessRequestEntity) request[0], (SOTPClient.SOTPCallback) request[1]);
            }
        }
    }
}
