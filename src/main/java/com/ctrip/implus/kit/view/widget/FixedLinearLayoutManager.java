package com.ctrip.implus.kit.view.widget;

public class FixedLinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {
    public FixedLinearLayoutManager(android.content.Context context) {
        super(context);
    }

    public FixedLinearLayoutManager(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
