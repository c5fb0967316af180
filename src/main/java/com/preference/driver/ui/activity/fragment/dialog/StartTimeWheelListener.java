package com.preference.driver.ui.activity.fragment.dialog;

import com.preference.driver.ui.view.WheelView;

import java.util.Calendar;

/**
 * Date wheel of ChangeBookTimeDialog. A new day can put the chosen hour and minute outside the
 * allowed window, so the hour wheel and then the minute wheel are pulled back inside it.
 */
final class StartTimeWheelListener implements WheelView.OnWheelViewListener {
    final ChangeBookTimeDialog dialog;

    StartTimeWheelListener(ChangeBookTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSelected(int selectedIndex, String item) {
        dialog.clampWheel(dialog.hourWheel, Calendar.HOUR_OF_DAY);
        dialog.clampWheel(dialog.minuteWheel, Calendar.MINUTE);
    }
}
