package com.ctrip.implus.kit.view.widget.emoji;

public class EmoLayout extends android.widget.LinearLayout {
    public EmoLayout(android.content.Context context) {
        super(context);
    }

    public EmoLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
