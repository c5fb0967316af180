package ctrip.business.util;

import android.os.SystemClock;

/** Filters repeated taps: a tap within 500 ms of the previous one counts as a double click. */
public class CheckDoubleClick {
    private static long lastClick;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClick < 500;
        lastClick = now;
        return fast;
    }
}
