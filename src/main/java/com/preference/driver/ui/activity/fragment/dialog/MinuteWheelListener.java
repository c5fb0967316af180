package com.preference.driver.ui.activity.fragment.dialog;

import com.preference.driver.ui.view.WheelView;

import java.util.Calendar;

/**
 * Minute wheel of ChangeBookTimeDialog: keeps the chosen time inside the allowed window.
 */
final class MinuteWheelListener implements WheelView.OnWheelViewListener {
    final ChangeBookTimeDialog dialog;

    MinuteWheelListener(ChangeBookTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSelected(int selectedIndex, String item) {
        dialog.clampWheel(dialog.minuteWheel, Calendar.MINUTE);
    }
}
