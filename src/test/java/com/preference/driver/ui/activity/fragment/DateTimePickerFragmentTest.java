/*
 * Drives the leave form's time picker under Robolectric. The test opens AskForLeaveActivity from a
 * plain activity and writes a start time into its field. Tapping the field brings up the
 * DateTimePickerFragment; the test moves the hour wheel and confirms. It then checks the start and
 * end fields and that the picker has gone.
 */
package com.preference.driver.ui.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import com.preference.driver.R;
import com.preference.driver.ui.activity.AskForLeaveActivity;
import com.preference.driver.ui.view.datepicker.NumberPicker;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** DUI-40: the leave form's picker opens on the field's time and hands back the picked whole hour. */
@RunWith(RobolectricTestRunner.class)
public class DateTimePickerFragmentTest {

    @Test
    public void pickedHourComesBackForTheField() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AskForLeaveActivity.show(caller);
        // Robolectric only records the intent that show started, so the form is built from the
        // intent taken off the caller's shadow.
        AskForLeaveActivity form = Robolectric.buildActivity(AskForLeaveActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        TextView start = form.findViewById(R.id.startTime_view);
        start.setText("2026-03-09 08:00:00");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
        start.performClick();
        // The picker is shown through a fragment transaction, so pending transactions must run
        // before findFragmentByTag can return it.
        form.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        DateTimePickerFragment picker = (DateTimePickerFragment) form.getFragmentManager().findFragmentByTag("DateTimePickerFragment");

        NumberPicker hours = picker.getView().findViewById(R.id.numberPicker);
        // The wheel opens on the field's hour: 08:00:00 gives 8.
        assertEquals(8, hours.getValue());
        hours.setValue(15);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        picker.getView().findViewById(R.id.dlg_ok).performClick();

        assertEquals("2026-03-09 15:00:00", start.getText().toString());
        // After confirming, the end field holds the start a day later: 2026-03-09 15:00:00 becomes
        // 2026-03-10 15:00:00.
        assertEquals("2026-03-10 15:00:00", ((TextView) form.findViewById(R.id.endTime_view)).getText().toString());
        // The picker's dismissal is another pending transaction, so it must run before isAdded can
        // report false.
        form.getFragmentManager().executePendingTransactions();
        assertFalse(picker.isAdded());
    }
}
