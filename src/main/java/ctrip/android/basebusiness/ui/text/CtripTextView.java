package ctrip.android.basebusiness.ui.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view whose compound drawable can be given a fixed size. */
public class CtripTextView extends AppCompatTextView {
    public CtripTextView(Context context) {
        super(context);
    }

    public CtripTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the drawable at position 0 left, 1 top, 2 right, 3 bottom, scaled to width x height. */
    public void setCompoundDrawable(Drawable drawable, int position, int width, int height) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
        Drawable[] d = new Drawable[4];
        d[Math.max(0, Math.min(3, position))] = drawable;
        setCompoundDrawables(d[0], d[1], d[2], d[3]);
    }
}
