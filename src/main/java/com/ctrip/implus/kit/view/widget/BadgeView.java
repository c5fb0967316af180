package com.ctrip.implus.kit.view.widget;

public class BadgeView extends android.view.View {
    public BadgeView(android.content.Context context) {
        super(context);
    }

    public BadgeView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
