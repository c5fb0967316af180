/*
 * A footer view holding a 24dp spinner with 10dp vertical padding. setState shows the spinner only
 * while loading and collapses the whole footer when there is no more data. The constructor sets
 * STATE_NORMAL.
 */
package com.ctrip.implus.kit.view.widget.customrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ctrip.implus.kit.utils.DensityUtils;

/**
 * Load-more footer of RecyclerViewEn. States as the list sets them: 0 idle (hidden spinner),
 * 2 loading (spinner shown), 4 no more data (footer hidden).
 */
public class RecyclerViewFooter extends LinearLayout {
    /**
     * Any other value acts like STATE_NORMAL: footer shown, spinner hidden.
     */
    public static final int STATE_NORMAL = 0, STATE_LOADING = 2, STATE_NO_MORE = 4;
    private final ProgressBar progressBar;
    private int state = STATE_NORMAL;

    public RecyclerViewFooter(Context context) {
        this(context, null);
    }

    public RecyclerViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = DensityUtils.dp2px(context, 10);
        setPadding(0, pad, 0, pad);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(DensityUtils.dp2px(context, 24), DensityUtils.dp2px(context, 24)));
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        this.state = state;
        // INVISIBLE keeps the spinner's space, so the footer height does not change between idle
        // and loading.
        progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
        // GONE takes the footer out of layout, so it uses no space.
        setVisibility(state == STATE_NO_MORE ? View.GONE : View.VISIBLE);
    }

    public int getState() {
        return state;
    }
}
