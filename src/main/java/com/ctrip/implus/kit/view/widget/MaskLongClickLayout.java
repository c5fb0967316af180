package com.ctrip.implus.kit.view.widget;

public class MaskLongClickLayout extends android.widget.FrameLayout {
    public MaskLongClickLayout(android.content.Context context) {
        super(context);
    }

    public MaskLongClickLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
