/*
 * An ImageView subclass that adds no behaviour; both constructors only forward to the platform
 * widget.
 */
package com.ctrip.implus.kit.view.widget;

public class IMImageView extends android.widget.ImageView {
    public IMImageView(android.content.Context context) {
        super(context);
    }

    public IMImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
