package com.ctrip.implus.kit.view.widget;

public class RCLayout extends android.widget.RelativeLayout {
    public RCLayout(android.content.Context context) {
        super(context);
    }

    public RCLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
