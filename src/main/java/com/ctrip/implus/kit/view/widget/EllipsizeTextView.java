package com.ctrip.implus.kit.view.widget;

public class EllipsizeTextView extends android.widget.TextView {
    public EllipsizeTextView(android.content.Context context) {
        super(context);
    }

    public EllipsizeTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
