/*
 * Opens the time picker through the plugin manager with an initial time, confirms the dialog with
 * its positive button and reads the selectValue millis from the callback. The hour and minute come
 * from the initial time, while the day must be today. For example, an initial time of 8:45 on a
 * day in a past year answers 8:45 today.
 */
package ctrip.business.crn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.preference.driver.crn.CRNPages;

import java.util.Calendar;

import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.manager.CRNPluginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CRNPickerPluginTest {
    private Object[] answer;

    /** CTR-11: JS Picker.showTimePicker in a CRN page answers today at the confirmed hour and minute. */
    @Test
    public void confirmedTimePickerAnswersTodayAtTheInitialHourAndMinute() {
        CRNBaseActivity page = CRNPages.open(CRNPages.ORDER_PAGE);
        Calendar init = Calendar.getInstance();
        init.set(2020, Calendar.MARCH, 15, 8, 45);
        JavaOnlyMap params = new JavaOnlyMap();
        // Stored as a double; epoch millis are far below 2 to the 53rd, so no precision is lost,
        // and the answer is cast back to long below.
        params.putDouble("initTime", init.getTimeInMillis());

        CRNPluginManager.get().callFunction(page, "Picker", "showTimePicker", params, args -> answer = args);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the looper so the callback has filled answer before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis((long) ((ReadableMap) answer[0]).getDouble("selectValue"));
        // The day is compared with today's, not with the initial date.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), picked.get(Calendar.DAY_OF_YEAR));
        assertEquals(8, picked.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, picked.get(Calendar.MINUTE));
    }
}
