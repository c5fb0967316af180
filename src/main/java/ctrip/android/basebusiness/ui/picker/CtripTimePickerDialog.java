/*
 * Places a CtripTimePicker, set to the given hour, minute and clock mode, into the alert dialog.
 * The positive button reads the picker when pressed and passes the values to the listener. The
 * negative button only dismisses.
 */
package ctrip.android.basebusiness.ui.picker;

import android.app.AlertDialog;
import android.content.Context;

/** A dialog to choose a time of day; OK reports the chosen hour and minute. */
public class CtripTimePickerDialog extends AlertDialog {
    public interface OnCtripTimeSetListener {
        void onTimeSet(CtripTimePicker view, int hourOfDay, int minute);
    }

    public CtripTimePickerDialog(Context context, final OnCtripTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context);
        final CtripTimePicker picker = new CtripTimePicker(context);
        picker.setIs24HourView(is24HourView);
        picker.setHour(hourOfDay);
        picker.setMinute(minute);
        setView(picker);
        // With a null listener, OK just closes the dialog, since AlertDialog buttons dismiss after
        // their click handler runs.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, w) -> {
            if (listener != null) listener.onTimeSet(picker, picker.getHour(), picker.getMinute());
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (d, w) -> d.dismiss());
    }
}
