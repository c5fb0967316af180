package com.preference.driver.common;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.preference.driver.tools.ConfirmCallback;

/**
 * Watches the grab button while it is locked (safe mode, during the order countdown). Taps
 * that come too often there (MAX_TAPS presses within WINDOW_MILLIS) call the callback once;
 * the touch itself is never consumed, so the button's click listener still runs.
 */
public class GrabTouchListener implements View.OnTouchListener {
    private static final int MAX_TAPS = 5;
    private static final long WINDOW_MILLIS = 1000;

    private final Context context;
    private final ConfirmCallback callback;
    private final long[] taps = new long[MAX_TAPS];
    private int tapCount;
    private boolean safeModel;
    private boolean reported;

    public GrabTouchListener(Context context, ConfirmCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setSafeModel(boolean safeModel) {
        if (this.safeModel != safeModel) {
            tapCount = 0;
        }
        this.safeModel = safeModel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!safeModel || reported || event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        taps[tapCount % MAX_TAPS] = now;
        tapCount++;
        if (tapCount >= MAX_TAPS && now - taps[tapCount % MAX_TAPS] <= WINDOW_MILLIS) {
            reported = true;
            if (callback != null) {
                callback.callback(true);
            }
        }
        return false;
    }
}
