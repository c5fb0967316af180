package com.preference.driver.ui.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Bundle;
import com.preference.driver.R;
import com.preference.driver.ui.view.datepicker.NumberPicker;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** DUI-40: the leave form's picker opens on the field's time and hands back the picked whole hour. */
@RunWith(RobolectricTestRunner.class)
public class DateTimePickerFragmentTest {

    public static class LeaveForm extends Activity implements DateTimePickerFragment.OnDateTimePickerListener {
        Date picked;
        int requestCode;
        @Override public void onDateTimePickerComplete(Date date, int requestCode) {
            picked = date;
            this.requestCode = requestCode;
        }
    }

    @Test
    public void pickedHourComesBackForTheField() {
        LeaveForm form = Robolectric.buildActivity(LeaveForm.class).setup().get();
        DateTimePickerFragment picker = new DateTimePickerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("resId", R.id.startTime_view);
        bundle.putString("defaultTime", "2026-03-09 08:00:00");
        picker.setArguments(bundle);
        picker.show(form.getFragmentManager(), "DateTimePickerFragment");
        form.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        NumberPicker hours = picker.getView().findViewById(R.id.numberPicker);
        assertEquals(8, hours.getValue());
        hours.setValue(15);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
        picker.getView().findViewById(R.id.dlg_ok).performClick();

        assertEquals("2026-03-09 15:00:00",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(form.picked));
        assertEquals(R.id.startTime_view, form.requestCode);
        form.getFragmentManager().executePendingTransactions();
        assertFalse(picker.isAdded());
    }
}
