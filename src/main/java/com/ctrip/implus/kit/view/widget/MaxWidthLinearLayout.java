package com.ctrip.implus.kit.view.widget;

public class MaxWidthLinearLayout extends android.widget.LinearLayout {
    public MaxWidthLinearLayout(android.content.Context context) {
        super(context);
    }

    public MaxWidthLinearLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
