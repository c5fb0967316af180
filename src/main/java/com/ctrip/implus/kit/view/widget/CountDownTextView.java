package com.ctrip.implus.kit.view.widget;

public class CountDownTextView extends android.widget.TextView {
    public CountDownTextView(android.content.Context context) {
        super(context);
    }

    public CountDownTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
