package ctrip.android.basebusiness.ui.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** The app's text view: a compound drawable can be set at a given size. */
public class CtripTextView extends TextView {

    public CtripTextView(Context context) {
        super(context);
    }

    public CtripTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** position 0 left, 1 top, 2 right, 3 bottom; width/height in pixels (0: intrinsic size). */
    public void setCompoundDrawable(Drawable drawable, int position, int width, int height) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width > 0 ? width : drawable.getIntrinsicWidth(), height > 0 ? height : drawable.getIntrinsicHeight());
        }
        Drawable[] d = new Drawable[4];
        d[Math.max(0, Math.min(3, position))] = drawable;
        setCompoundDrawables(d[0], d[1], d[2], d[3]);
    }
}
