package com.lantalio.react.views.recyclerview.refreshcontrol;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** The pull-to-refresh header of a refreshable list: follows the pull, spins while refreshing. */
public class RefreshControl extends FrameLayout {
    private final ProgressBar progress;
    private boolean refreshing;

    public RefreshControl(Context context) {
        super(context);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        reset();
    }

    /** The list was pulled down by distance pixels. */
    public void onPull(int distance) {
        if (!refreshing) progress.setAlpha(getHeight() <= 0 ? 1f : Math.min(1f, distance / (float) getHeight()));
    }

    public void refreshing() {
        refreshing = true;
        progress.setAlpha(1f);
        progress.setIndeterminate(true);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void reset() {
        refreshing = false;
        progress.setAlpha(0f);
    }
}
