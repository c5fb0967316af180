/*
 * Wraps a click listener and passes a click on only when enough time has gone by since the last
 * accepted click. The gap is 500 ms by default, or 1.5 s when the guard is set to long.
 */
package com.preference.driver.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击: 500 毫秒内的再次点击被忽略, 其余交给被包装的监听器.
 */
public class SafeClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    private static final long LONG_INTERVAL = 1500;
    private final View.OnClickListener listener;
    private final long interval;
    /**
     * Time of the last accepted click; it starts at 0, so the first click passes once the device
     * has been up longer than the interval.
     */
    private long lastClick;

    public SafeClickListener(View.OnClickListener listener) {
        this(listener, false);
    }

    /** longGuard: a slower guard (1.5 s) for buttons that submit, such as a payment confirm. */
    public SafeClickListener(View.OnClickListener listener, boolean longGuard) {
        this.listener = listener;
        this.interval = longGuard ? LONG_INTERVAL : MIN_INTERVAL;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Uses time since boot, so changes to the wall clock do not affect it. Example: an
        // accepted click at 1000 ms and another at 1300 ms with a 500 ms gap means the second is
        // dropped; ignored clicks do not move lastClick, so the gap always counts from the last
        // accepted one.
        if (now - lastClick < interval) {
            return;
        }
        lastClick = now;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
