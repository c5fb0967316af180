package com.ctrip.implus.kit.view.widget.iconfont;

public class IconFontView extends android.widget.TextView {
    public IconFontView(android.content.Context context) {
        super(context);
    }

    public IconFontView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
