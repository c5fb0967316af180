package com.ctrip.implus.kit.view.widget;

public class ClearWriteEditText extends android.widget.EditText {
    public ClearWriteEditText(android.content.Context context) {
        super(context);
    }

    public ClearWriteEditText(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
