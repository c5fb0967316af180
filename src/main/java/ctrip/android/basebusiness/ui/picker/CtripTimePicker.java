package ctrip.android.basebusiness.ui.picker;

import android.content.Context;
import android.widget.TimePicker;

/** The hour and minute picker shown by CtripTimePickerDialog. */
public class CtripTimePicker extends TimePicker {
    public CtripTimePicker(Context context) {
        super(context);
    }
}
