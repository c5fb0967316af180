/*
 * Gates request wrappers through a bounded running set. execute queues one, and drain passes the
 * highest-priority queued wrappers into running and fires their callbacks until the limit is hit.
 * finish or a cancel frees a slot and drains again. All access to queue and running holds the
 * executor's monitor.
 */
package ctrip.android.httpv2.control;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Lets at most a few controlled requests run at once; queued ones pass in priority order, then in arrival order. */
public class CTNetworkControlExecutor {
    private static final CTNetworkControlExecutor INSTANCE = new CTNetworkControlExecutor();
    private final List<CTNetworkControlWrapper> queue = new ArrayList<>();
    private final Set<CTNetworkControlWrapper> running = new HashSet<>();

    public static CTNetworkControlExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(CTNetworkControlWrapper wrapper) {
        synchronized (this) {
            queue.add(wrapper);
        }
        drain();
    }

    void finish(CTNetworkControlWrapper wrapper) {
        synchronized (this) {
            // The finished flag makes release idempotent: a second finish, or a cancel after
            // finish, neither frees another slot nor drains.
            if (wrapper.finished) {
                return;
            }
            wrapper.finished = true;
            running.remove(wrapper);
        }
        drain();
    }

    public void cancelTask(CTNetworkControlWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        synchronized (this) {
            queue.remove(wrapper);
        }
        finish(wrapper);
    }

    public void cancelTask(String requestTag) {
        // Matches are collected under the lock and cancelled afterwards, because
        // cancelTask(wrapper) changes queue and running; a null tag matches nothing.
        List<CTNetworkControlWrapper> matched = new ArrayList<>();
        synchronized (this) {
            for (CTNetworkControlWrapper w : queue) {
                if (requestTag != null && requestTag.equals(w.getRequestTag())) matched.add(w);
            }
            for (CTNetworkControlWrapper w : running) {
                if (requestTag != null && requestTag.equals(w.getRequestTag())) matched.add(w);
            }
        }
        for (CTNetworkControlWrapper w : matched) {
            cancelTask(w);
        }
    }

    private void drain() {
        while (true) {
            CTNetworkControlWrapper next = null;
            synchronized (this) {
                if (running.size() >= CTNetworkControlConfig.getInstance().getMaxRunning() || queue.isEmpty()) {
                    return;
                }
                for (CTNetworkControlWrapper w : queue) {
                    // Strict > keeps the earliest wrapper among equals: queue [N1, H1, N2, H2]
                    // passes H1, then H2, N1, N2.
                    if (next == null || w.getPriority().ordinal() > next.getPriority().ordinal()) next = w;
                }
                queue.remove(next);
                running.add(next);
                next.passTime = SystemClock.elapsedRealtime();
            }
            // Runs outside the lock, on the thread that triggered the drain; the loop then tries
            // the next free slot.
            next.callback.onControlPass(next);
        }
    }
}
