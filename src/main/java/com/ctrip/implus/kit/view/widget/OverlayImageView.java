package com.ctrip.implus.kit.view.widget;

public class OverlayImageView extends android.widget.ImageView {
    public OverlayImageView(android.content.Context context) {
        super(context);
    }

    public OverlayImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
