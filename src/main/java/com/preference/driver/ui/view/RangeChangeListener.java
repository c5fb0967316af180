package com.preference.driver.ui.view;

import android.widget.TextView;

import com.preference.driver.data.DoubleSeekBarBean;

/**
 * Listener that follows the double seek bar as it moves, updating a label and the shared range
 * bean.
 */
final class RangeChangeListener implements SwipeMoveListener {
    final DialogBuilder host;
    final TextView view;
    final DoubleSeekBarBean bean;

    RangeChangeListener(DialogBuilder dialogBuilder, TextView tv, DoubleSeekBarBean bean) {
        this.host = dialogBuilder;
        this.view = tv;
        this.bean = bean;
    }

    @Override
    public final void onMove(float left, float right) {
        // Both ends are cast to int, which truncates toward zero: left 12.9 and right 30.2 display
        // as "12 - 30".
        view.setText(((int) left) + " - " + ((int) right));
        // The bean stores the same truncated values that are shown.
        bean.left = ((int) left);
        bean.right =  ((int) right);
    }
}
