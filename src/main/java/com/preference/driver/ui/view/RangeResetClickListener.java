/*
 * Throttled click listener that puts a range picker back to its full span without closing the
 * dialog or notifying anyone.
 */
package com.preference.driver.ui.view;

import android.view.View;
import android.widget.TextView;

import com.preference.driver.data.DoubleSeekBarBean;
import com.preference.driver.toast.ThrottledClickListener;

final class RangeResetClickListener extends ThrottledClickListener {
    final DialogBuilder host;
    final TextView view;
    final DoubleSeekBarBean bean;
    final RangeSeekBar seekBar;

    RangeResetClickListener(DialogBuilder dialogBuilder, TextView tvRangeDistance,
                            DoubleSeekBarBean doubleSeekBarBean, RangeSeekBar seekBar) {
        this.host = dialogBuilder;
        this.view = tvRangeDistance;
        this.bean = doubleSeekBarBean;
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(View v) {
        // For example, with min 0 and max 50 the label becomes "0 - 50".
        view.setText(bean.min + " - "
                + bean.max);

        // The selection is reset to the bean's bounds so that a later apply sends the full range.
        bean.left=bean.min;
        bean.right=bean.max;
        // The seek bar is moved last, so the bar, the label and the bean all show the same span.
        seekBar.setValue(bean.min, bean.max);
    }
}
