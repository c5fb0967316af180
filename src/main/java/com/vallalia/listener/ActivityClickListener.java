package com.vallalia.listener;

import android.view.View;

/** Hands a view's clicks to the screen that handles them, at most one per half second. */
public class ActivityClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;

    private final View.OnClickListener target;
    private long lastClick;

    public ActivityClickListener(View.OnClickListener target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        long now = android.os.SystemClock.elapsedRealtime();
        if (now - lastClick < MIN_INTERVAL) {
            return;
        }
        lastClick = now;
        target.onClick(v);
    }
}
