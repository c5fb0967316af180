/*
 * Same protocol as ProbeThreadA, written with early returns: one URL probe, then under the done
 * monitor either mark success and notify, or count down pending.
 */
package com.preference.driver.http;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

final class ProbeThreadB extends Thread {

    final HttpClientFactory dispatcher;
    final Context context;
    final String url;
    final boolean done[];
    final AtomicInteger pending;

    ProbeThreadB(HttpClientFactory httpClientFactory, Context context, String s, boolean[] completion,
            AtomicInteger atomicinteger) {
        super();
        dispatcher = httpClientFactory;
        this.context = context;
        url = s;
        done = completion;
        pending = atomicinteger;
    }

    public final void run() {
        boolean flag = HttpClientFactory.probeUrl(dispatcher, context, url);
        synchronized (done) {
            if (flag) {
                done[0] = true;
                done.notify();
                return;
            }
            // Example: if pending starts at 3 and all three probes fail, the third failure brings
            // it to 0 and wakes the waiter with done[0] still false.
            pending.decrementAndGet();
            if (pending.get() <= 0)
                done.notify();
            return;
        }
    }
}
