/*
 * A RelativeLayout shows or hides one registered view depending on how its own height changed on
 * the last size change. A drop of more than SOFTKEYPAD_MIN_HEIGHT pixels hides it. Any other
 * change, including growth or a width-only change, makes it visible.
 */
package com.vallalia.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class QRelativeLayout extends RelativeLayout {
    private View view = null;
    private static final int SOFTKEYPAD_MIN_HEIGHT = 150;
    /**
     * The handler is bound to the looper of the thread that builds the view.
     */
    private final Handler uiHandler = new Handler();

    public QRelativeLayout(Context context) {
        super(context);
    }

    public QRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGoneView(View view) {
        this.view = view;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posting defers the visibility change until the current layout pass has finished.
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                if (view != null) {
                    // a large height drop means the soft keyboard was shown
                    if (oldh - h > SOFTKEYPAD_MIN_HEIGHT) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

}
