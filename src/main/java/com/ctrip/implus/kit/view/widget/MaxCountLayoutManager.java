package com.ctrip.implus.kit.view.widget;

public class MaxCountLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {
    public MaxCountLayoutManager(android.content.Context context) {
        super(context);
    }

    public MaxCountLayoutManager(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
