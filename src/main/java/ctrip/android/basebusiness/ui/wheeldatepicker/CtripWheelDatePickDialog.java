/*
 * The constructor sets up a DatePicker with optional bounds and a start date, and keeps an
 * AlertDialog.Builder that holds it. The setters change the builder or the stored button texts.
 * show adds the buttons and shows the dialog. Button texts are read only in show, so
 * setPositiveText and setNegativeText must be called before it.
 */
package ctrip.android.basebusiness.ui.wheeldatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/** A dialog to choose a date between min and max; the listener gets year, month (1-12) and day. */
public class CtripWheelDatePickDialog {
    public interface OnDateChangedListener {
        void birthDateChanged(int year, int monthOfYear, int dayOfMonth);
    }

    private final AlertDialog.Builder builder;
    private final DatePicker picker;
    private final OnDateChangedListener listener;
    private String positiveText;
    private String negativeText;

    public CtripWheelDatePickDialog(Context context, Calendar current, Calendar min, Calendar max, OnDateChangedListener listener) {
        this.listener = listener;
        picker = new DatePicker(context);
        if (min != null) picker.setMinDate(min.getTimeInMillis());
        if (max != null) picker.setMaxDate(max.getTimeInMillis());
        // A null current date starts the picker on today.
        Calendar c = current == null ? Calendar.getInstance() : current;
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        builder = new AlertDialog.Builder(context).setView(picker);
    }

    public void setTitle(String title) {
        builder.setTitle(title);
    }

    public void setPositiveText(String text) {
        positiveText = text;
    }

    public void setNegativeText(String text) {
        negativeText = text;
    }

    public void show() {
        Context context = builder.getContext();
        // A null or empty text falls back to the system OK label. The picker is read when the
        // button is pressed, and its 0-based month is shifted: Calendar.JANUARY (0) reaches the
        // listener as 1.
        builder.setPositiveButton(positiveText == null || positiveText.isEmpty() ? context.getString(android.R.string.ok) : positiveText, (d, w) -> {
            if (listener != null) listener.birthDateChanged(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
        });
        // No handler is given, so this button only closes the dialog.
        builder.setNegativeButton(negativeText == null || negativeText.isEmpty() ? context.getString(android.R.string.cancel) : negativeText, null);
        builder.show();
    }
}
