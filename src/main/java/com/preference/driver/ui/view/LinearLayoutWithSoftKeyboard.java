package com.preference.driver.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Notifies a listener when LinearLayout has been covered or uncovered by the softkeyboard
 */
public class LinearLayoutWithSoftKeyboard extends LinearLayout {

    public LinearLayoutWithSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private SoftKeyboardListener listener;

    /**
     * Registers a listener
     *
     * @param listener
     */
    public void setListener(SoftKeyboardListener listener){
        this.listener = listener;
    }

    /**
     * Recalculates the size of the LinearLayout and compares it to the Activity window.
     * If it is smaller than the activity, the soft keyboard is visible.
     * Notifies the listener, if any.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
        // The context must be an Activity, or this cast throws.
        final Activity activity = (Activity)getContext();

        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame is taken as the status bar height.
        final int statusBarHeight = rect.top;
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        // With a screen of 1920, a status bar of 60 and a proposed height of 1100, the difference
        // is 760. That is above 128, so the keyboard counts as shown. 128 is in raw pixels.
        final int heightDifference = (screenHeight - statusBarHeight) - proposedheight;


        // Called on every measure pass, so the same state can be reported more than once.
        if (listener != null) {
            listener.onSoftKeyboardShown(heightDifference > 128);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Interface definition for a callback to be invoked when the softkeyboard becomes visible/invisible
     */
    public static interface SoftKeyboardListener {
        /**
         * Called when the softkeyboard is/isn't visible.
         *
         * @param shown true if the softkeyboard is visible, false otherwise.
         */
        public void onSoftKeyboardShown(boolean shown);
    }
}
