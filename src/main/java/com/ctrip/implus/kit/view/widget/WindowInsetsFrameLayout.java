package com.ctrip.implus.kit.view.widget;

public class WindowInsetsFrameLayout extends android.widget.FrameLayout {
    public WindowInsetsFrameLayout(android.content.Context context) {
        super(context);
    }

    public WindowInsetsFrameLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
