/*
 * Drops repeated clicks. onClick forwards to the wrapped listener only when at least INTERVAL ms
 * have passed since the last accepted click, measured on the monotonic elapsedRealtime clock. A
 * subclass that overrides onClick replaces this check.
 */
package com.preference.driver.toast;

import android.os.SystemClock;
import android.view.View;

/**
 * 点击节流: 包装的监听器一秒内只响应第一次点击. 子类可直接重写 onClick.
 */
public class ThrottledClickListener implements View.OnClickListener {
    private static final long INTERVAL = 1000;
    private final View.OnClickListener listener;
    private long lastClick;

    protected ThrottledClickListener() {
        this(null);
    }

    public ThrottledClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Rejected clicks leave lastClick unchanged, so taps at 5000, 5400 and 6000 ms pass, drop
        // and pass (6000 - 5000 = 1000).
        if (now - lastClick >= INTERVAL) {
            lastClick = now;
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }
}
