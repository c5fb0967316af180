/*
 * Shows either a centred single-line title or a view supplied by the caller, chosen once by the
 * mode given at construction. setContent and setCustomView only store values; the children are
 * rebuilt only when requestRelayout runs.
 */
package com.vallalia.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The middle of the title bar: a title text (mode 0) or a view of the caller's (mode 1). */
public class TitleBarCenterItem extends FrameLayout {

    private final int mode;
    private String content;
    private View customView;

    public TitleBarCenterItem(Context context) {
        this(context, 0);
    }

    public TitleBarCenterItem(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCustomView(View view) {
        this.customView = view;
    }

    /** Rebuilds the content from what was set. */
    public void requestRelayout() {
        // Clearing first means each rebuild replaces the old child instead of stacking another
        // one.
        removeAllViews();
        if (mode == 1) {
            if (customView != null) {
                addView(customView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            return;
        }
        TextView tv = new TextView(getContext());
        tv.setText(content);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Long titles stay on one line and are cut with an ellipsis at the end.
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(String title) {
        // In mode 1 the title is ignored, so the custom view stays in place.
        if (mode != 1) {
            content = title;
            requestRelayout();
        }
    }
}
