package ctrip.base.ui.imageeditor.multipleedit.utils;

import android.os.SystemClock;

/** Filters repeated taps in the editors: a tap within 500 ms of the last one is ignored. */
public class ImageEditCheckDoubleClick {
    private static long last;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - last < 500;
        last = now;
        return fast;
    }
}
