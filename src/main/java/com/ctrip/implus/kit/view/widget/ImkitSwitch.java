package com.ctrip.implus.kit.view.widget;

public class ImkitSwitch extends android.widget.CompoundButton {
    public ImkitSwitch(android.content.Context context) {
        super(context);
    }

    public ImkitSwitch(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
