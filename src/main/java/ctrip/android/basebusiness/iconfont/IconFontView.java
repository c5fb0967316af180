package ctrip.android.basebusiness.iconfont;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view drawing glyphs of the app's icon font ("fonts/iconfont.ttf" in assets, when present). */
public class IconFontView extends AppCompatTextView {
    private static Typeface iconTypeface;

    public IconFontView(Context context) {
        this(context, null);
    }

    public IconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (iconTypeface == null) {
            try {
                iconTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/iconfont.ttf");
            } catch (RuntimeException e) {
                return;
            }
        }
        setTypeface(iconTypeface);
    }
}
