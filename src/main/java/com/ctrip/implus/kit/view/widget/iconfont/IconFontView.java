package com.ctrip.implus.kit.view.widget.iconfont;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** TextView that draws icon-font glyphs (e.g. "\ue9d8") with the kit's icon font. */
public class IconFontView extends TextView {
    public IconFontView(Context context) {
        this(context, null);
    }

    public IconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) return;
        Typeface t = IconFontManager.getInstance().getTypeFaceFramAsset(null);
        setTypeface(t);
    }
}
