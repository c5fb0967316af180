package com.lantalio.react.views.recyclerview.loadcontrol;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** The load-more footer of a refreshable list: spins while the next page loads. */
public class LoadControl extends FrameLayout {
    private final ProgressBar progress;

    public LoadControl(Context context) {
        super(context);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        reset();
    }

    public void loading() {
        progress.setVisibility(View.VISIBLE);
    }

    public void reset() {
        progress.setVisibility(View.INVISIBLE);
    }
}
