/*
 * Sleeps the calling thread six seconds, returning true when it completes and false if
 * interrupted.
 */
package com.vallalia.yacca.net;

/** * 休眠当前线程 */
public final class ThreadSleeper {
    public static boolean sleepFully() {
        boolean ex = false;
        try {
            Thread.sleep(6000);
            ex = true;
        } catch (InterruptedException ignored) {
        }
        return ex;
    }
}
