/*
 * Wraps another click listener and, while ignoring is on, drops any click that arrives within 500
 * ms of the last accepted one, timed with the uptime clock so wall-clock changes have no effect.
 * With ignoring off, every click passes through and still records its time.
 */
package com.lantalio.framework.view.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * onClick事件封装类
 */
public class QOnClickListener implements View.OnClickListener {
    private final View.OnClickListener mListener;
    // 上次点击时间
    private long clickTime;

    private boolean ignoreClick = true;

    public QOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    public QOnClickListener( View.OnClickListener listener,boolean isIgnore) {
        // Passing a QOnClickListener keeps only its inner listener, so that listener's own 500 ms
        // check is not applied a second time; the one-argument constructor stores its argument as
        // is.
        if (listener instanceof QOnClickListener) {
            mListener = ((QOnClickListener) listener).mListener;
        } else {
            mListener = listener;
        }

        ignoreClick = isIgnore;
    }

    public QOnClickListener() {
        this(null);
    }

    @Override
    public void onClick(View v) {
        long curTime = SystemClock.elapsedRealtime();

        if (!isIgnoreClick()) {
            clickTime = curTime;
            if (mListener != null) {
                mListener.onClick(v);
            }
        } else {
            // 500ms内的重复点击被忽略
            if (curTime - clickTime < 500L) {
                // clickTime starts at 0, so the first click passes once the device has been up
                // over 500 ms; a dropped click does not move the window, so steady tapping still
                // lets one click through about every 500 ms.
                return;
            }

            // 重置点击时间
            clickTime = curTime;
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
