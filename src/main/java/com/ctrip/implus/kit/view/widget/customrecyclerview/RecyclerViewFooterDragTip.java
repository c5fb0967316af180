/*
 * A full-width footer row holding a centred 24dp spinner with 10dp padding above and below.
 */
package com.ctrip.implus.kit.view.widget.customrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ctrip.implus.kit.utils.DensityUtils;

/** Footer row shown while more rows load: a small spinner. */
public class RecyclerViewFooterDragTip extends LinearLayout {
    public RecyclerViewFooterDragTip(Context context) {
        this(context, null);
    }

    public RecyclerViewFooterDragTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = DensityUtils.dp2px(context, 10);
        setPadding(0, pad, 0, pad);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The spinner is always visible; this view has no states, so it disappears only when its
        // row is removed.
        addView(new ProgressBar(context), new LayoutParams(DensityUtils.dp2px(context, 24), DensityUtils.dp2px(context, 24)));
    }
}
