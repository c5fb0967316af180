/*
 * An ImageView that starts its drawable as a frame animation 100 ms after the view is attached to
 * a window.
 */
package com.vallalia.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

//SUPPRESS CHECKSTYLE
public class LoadingViewInPicture extends ImageView {

    public LoadingViewInPicture(Context context) {
        this(context, null);
    }

    public LoadingViewInPicture(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingViewInPicture(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The cast throws if the drawable is not an AnimationDrawable; that error and any other
        // are caught and printed, leaving the image static. A null drawable is skipped.
        try {
            final AnimationDrawable animationDrawable = (AnimationDrawable)getDrawable();
            if (animationDrawable != null) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animationDrawable.start();
                    }
                }, 100);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
