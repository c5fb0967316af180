package com.preference.driver.ui.activity.fragment.dialog;

import com.preference.driver.ui.view.WheelView;

import java.util.Calendar;

/**
 * Hour wheel of ChangeBookTimeDialog: keeps the chosen time inside the allowed window, first by
 * the hour, then by the minute when the boundary hour is chosen.
 */
final class HourWheelListener implements WheelView.OnWheelViewListener {
    final ChangeBookTimeDialog dialog;

    HourWheelListener(ChangeBookTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSelected(int selectedIndex, String item) {
        dialog.clampWheel(dialog.hourWheel, Calendar.HOUR_OF_DAY);
        dialog.clampWheel(dialog.minuteWheel, Calendar.MINUTE);
    }
}
