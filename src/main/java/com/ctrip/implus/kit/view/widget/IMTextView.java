package com.ctrip.implus.kit.view.widget;

public class IMTextView extends android.widget.TextView {
    public IMTextView(android.content.Context context) {
        super(context);
    }

    public IMTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
