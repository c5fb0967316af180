/*
 * Forwards every size change of this LinearLayout to one optional listener, after the base class
 * has handled it, passing only the new width and height.
 */
package ctrip.base.ui.sidetoolbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** LinearLayout that tells a listener its new size, so the blurred background can follow it. */
public class CTSideToolBoxSizeChangeLinearLayout extends LinearLayout {

    public interface OnSizeChangeListener {
        void onSizeChanged(int w, int h);
    }

    /**
     * Only one listener: a later set replaces it, and null stops forwarding.
     */
    private OnSizeChangeListener mSizeChangeListener;

    public CTSideToolBoxSizeChangeLinearLayout(Context context) {
        super(context);
    }

    public CTSideToolBoxSizeChangeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeChangeListener(OnSizeChangeListener listener) {
        mSizeChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base call runs first, so the layout's own handling is done before the listener
        // reacts.
        super.onSizeChanged(w, h, oldw, oldh);
        if (mSizeChangeListener != null) {
            mSizeChangeListener.onSizeChanged(w, h);
        }
    }
}
