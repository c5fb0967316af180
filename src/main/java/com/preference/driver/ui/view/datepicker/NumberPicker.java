package com.preference.driver.ui.view.datepicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Scrolling number picker of the date/time dialogs; the shown text of each value comes from a
 * ValueFormatter (e.g. hours padded to two digits).
 */
public class NumberPicker extends android.widget.NumberPicker {

    /** Turns a picker value into the text shown for it. */
    public interface ValueFormatter {
        String format(int value);
    }

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFormatter(final ValueFormatter formatter) {
        super.setFormatter(formatter == null ? null : new Formatter() {
            @Override
            public String format(int value) {
                return formatter.format(value);
            }
        });
    }
}
