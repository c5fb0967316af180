/*
 * Worker thread that probes one URL through HttpClientFactory.probeUrl and reports the result to a
 * thread waiting on the shared done array. Several probes share done and pending: a success sets
 * done[0] and notifies, and each failure decrements pending, notifying once none remain.
 */
package com.preference.driver.http;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

final class ProbeThreadA extends Thread {

    final HttpClientFactory dispatcher;
    final Context context;
    final String url;
    /**
     * A one-element array used both as the result flag and as the monitor the waiter blocks on.
     */
    final boolean done[];
    final AtomicInteger pending;

    ProbeThreadA(HttpClientFactory httpClientFactory, Context context, String s, boolean[] completion,
            AtomicInteger atomicinteger) {
        super();
        dispatcher = httpClientFactory;
        this.context = context;
        url = s;
        done = completion;
        pending = atomicinteger;
    }

    public final void run() {

        boolean flag = false;
        flag = HttpClientFactory.probeUrl(dispatcher, context, url);
        // The probe runs before the lock is taken, so probes overlap, and notify is legal only
        // while holding this monitor.
        synchronized (done) {
            {
                if (flag) {
                    done[0] = true;
                    done.notify();
                } else {
                    pending.decrementAndGet();
                    if (pending.get() <= 0) {
                        done.notify();
                    }
                }

            }
        }
    }
}
