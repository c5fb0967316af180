/*
 * A ScrollView passes every scroll position change to an optional listener. A flag can turn off
 * its handling of touch events. While isScroll is false, onTouchEvent reports the event as
 * unconsumed instead of letting ScrollView handle it.
 */
package com.vallalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class QScrollview extends ScrollView {

    private OnScrollChangedLister scrollChangedLister;
    private boolean isScroll = true;

    public QScrollview(Context context) {
        this(context, null);
    }

    public QScrollview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Both shorter constructors chain here, passing null attributes and a defStyle of 0 as needed.
     */
    public QScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // The superclass runs first, so the listener sees the view already at its new offset.
        if (scrollChangedLister != null) {
            scrollChangedLister.onScrollChanged(x, y, oldx, oldy);
        }
    }

    public void setScrollChangedLister(OnScrollChangedLister scrollChangedLister) {
        this.scrollChangedLister = scrollChangedLister;
    }

    public interface OnScrollChangedLister {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return super.onTouchEvent(ev);
        }
        // Returning false tells the parent this view did not consume the touch.
        return false;
    }

    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }
}
