/*
 * Every instance uses a typeface read once from the font asset. The static field caches it for the
 * process, so later views reuse it without reading the asset again.
 */
package ctrip.android.basebusiness.iconfont;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view drawing glyphs of the app's icon font ("fonts/iconfont.ttf" in assets). */
public class IconFontView extends AppCompatTextView {
    private static Typeface iconTypeface;

    /**
     * Passes null attributes, so the one-time font loading lives only in the two-argument
     * constructor.
     */
    public IconFontView(Context context) {
        this(context, null);
    }

    public IconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (iconTypeface == null) {
            iconTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/iconfont.ttf");
        }
        setTypeface(iconTypeface);
    }
}
