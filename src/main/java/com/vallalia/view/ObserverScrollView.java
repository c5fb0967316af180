/*
 * Forwards each change of scroll position, with the new and previous offsets, to one optional
 * listener after ScrollView has handled it.
 */
package com.vallalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that tells a listener each time it scrolls. */
public class ObserverScrollView extends ScrollView {

    /**
     * Receives the new x and y scroll offsets, followed by the previous ones.
     */
    public interface onScrollListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

    private onScrollListener scrollListener;

    public ObserverScrollView(Context context) {
        super(context);
    }

    public ObserverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(onScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(x, y, oldx, oldy);
        }
    }
}
