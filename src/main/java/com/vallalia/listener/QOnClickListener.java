/*
 * Wraps a View.OnClickListener: each accepted click is reported to ClickTracker and then to the
 * wrapped listener, and rapid repeat clicks can be throttled.
 */
package com.vallalia.listener;

import android.os.SystemClock;
import android.view.View;

import com.preference.driver.tools.stats.ClickTracker;

public class QOnClickListener implements View.OnClickListener {
    private final View.OnClickListener mListener;
    private long clickTime;
    /**
     * This defaults to true, so throttling is on unless the two-argument constructor or the setter
     * turns it off.
     */
    private boolean ignoreClick = true;

    public QOnClickListener(final View.OnClickListener listener) {
        mListener = listener;
    }

    public QOnClickListener(final View.OnClickListener listener, boolean ignoreClick) {
        mListener = listener;
        this.ignoreClick = ignoreClick;
    }

    @Deprecated
    public QOnClickListener() {
        this(null);
    }

    @Override
    public void onClick(View v) {
        final long timeMillis = SystemClock.elapsedRealtime();
        // With throttling on, a click is dropped when less than 500 ms of elapsedRealtime has
        // passed since the last accepted click. Dropped clicks don't move clickTime. For example,
        // of clicks at 1000, 1300 and 1600 ms, only the first and the last are accepted.
        if (!isIgnoreClick() || timeMillis - clickTime >= 500) {//限制用户点击速度
            clickTime = timeMillis;
            ClickTracker.getInstance().onClick(v);
            if (mListener != null) {
                mListener.onClick(v);
            }
        }
    }

    public boolean isIgnoreClick() {
        return ignoreClick;
    }

    public void setIgnoreClick(boolean ignoreClick) {
        this.ignoreClick = ignoreClick;
    }
}
