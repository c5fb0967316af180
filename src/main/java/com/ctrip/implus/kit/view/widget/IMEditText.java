/*
 * An EditText subclass that adds no behaviour; both constructors only forward to the platform
 * widget.
 */
package com.ctrip.implus.kit.view.widget;

public class IMEditText extends android.widget.EditText {
    public IMEditText(android.content.Context context) {
        super(context);
    }

    public IMEditText(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
