/*
 * Hands out process-wide unique ids from one atomic counter seeded with the clock, so the first id
 * is the load time in milliseconds plus one.
 */
package com.preference.driver.tools;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 进程内递增的页面 id.
 */
public class IdGenerator {
    private static final IdGenerator INSTANCE = new IdGenerator();
    private final AtomicLong next = new AtomicLong(System.currentTimeMillis());

    public static IdGenerator getInstance() {
        return INSTANCE;
    }

    public long genericId() {
        return next.incrementAndGet();
    }
}
