package com.ctrip.implus.kit.view.widget;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

/** TextView that can ellipsize styled text at a line count while keeping its spans. */
public class IMTextView extends TextView {
    public IMTextView(Context context) {
        super(context);
    }

    public IMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows text cut to maxLines with a trailing "…" once the view knows its width. */
    public void setEllipseWithSpan(SpannableStringBuilder text, int maxLines) {
        setText(text);
        post(() -> {
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            if (width <= 0 || maxLines <= 0) return;
            Layout layout = StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width).build();
            if (layout.getLineCount() <= maxLines) return;
            int end = Math.max(0, layout.getLineEnd(maxLines - 1) - 1);
            SpannableStringBuilder cut = new SpannableStringBuilder(text.subSequence(0, end)).append("…");
            setText(cut);
        });
    }
}
