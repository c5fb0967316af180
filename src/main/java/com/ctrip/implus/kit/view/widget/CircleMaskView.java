package com.ctrip.implus.kit.view.widget;

public class CircleMaskView extends android.view.View {
    public CircleMaskView(android.content.Context context) {
        super(context);
    }

    public CircleMaskView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
