package com.ctrip.implus.kit.view.widget;

public class IMGifImageView extends android.widget.ImageView {
    public IMGifImageView(android.content.Context context) {
        super(context);
    }

    public IMGifImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
