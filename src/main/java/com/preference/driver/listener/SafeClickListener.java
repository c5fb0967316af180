package com.preference.driver.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击: 500 毫秒内的再次点击被忽略, 其余交给被包装的监听器.
 */
public class SafeClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    private final View.OnClickListener listener;
    private long lastClick;

    public SafeClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < MIN_INTERVAL) {
            return;
        }
        lastClick = now;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
