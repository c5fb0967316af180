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
        // Read through the view's own context: the kit's ContextHolder is null until IM starts.
        setTypeface(Typeface.createFromAsset(context.getAssets(), IconFontManager.DEFAULT_FONT));
    }
}
