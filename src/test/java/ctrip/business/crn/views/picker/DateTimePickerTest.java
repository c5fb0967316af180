/*
 * Creates a DateTimePicker as a view of a freshly opened CRN page and checks what getSelectDate
 * answers after setCurrentDate, setType and the min and max bounds are applied. The setters return
 * the picker, so calls chain. Every timestamp comes from at(), built in the default time zone with
 * seconds and milliseconds zeroed, so expected and actual values compare exactly. The default
 * wheels answer 14:30 for 14:37, DATE mode keeps 14:37 unchanged, and a current date outside the
 * bounds is answered as the bound it passed.
 */
package ctrip.business.crn.views.picker;

import static org.junit.Assert.assertEquals;

import com.preference.driver.crn.CRNPages;

import java.util.Calendar;

import ctrip.android.reactnative.CRNBaseActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateTimePickerTest {
    private CRNBaseActivity page;

    /**
     * Month is zero-based as Calendar expects, hence the Calendar.MAY style constants;
     * milliseconds are zeroed because getInstance starts from the current instant.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, hour, minute, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** CTR-11: JS creates the "DateTimePicker" view in a CRN page. */
    private DateTimePicker create(int tag) {
        // Each test passes its own view tag; the props argument is null.
        return (DateTimePicker) CRNPages.createView(page, tag, "DateTimePicker", null);
    }

    @Before
    public void openPage() {
        // A new page is opened before every test, so no picker is reused between tests.
        page = CRNPages.open(CRNPages.ORDER_PAGE);
    }

    @Test
    public void shownAtADateTimeItAnswersThatDayAndHourWithMinutesOnTheInterval() {
        DateTimePicker picker = create(101).setCurrentDate(at(2021, Calendar.MAY, 20, 14, 37));
        picker.show();
        assertEquals(at(2021, Calendar.MAY, 20, 14, 30), picker.getSelectDate());
    }

    @Test
    public void switchedToDateItKeepsTheTimeOfTheCurrentDate() {
        DateTimePicker picker = create(121).setCurrentDate(at(2021, Calendar.MAY, 20, 14, 37));
        picker.show();
        // After the switch to DATE the answer is the full 14:37 of the current date, not the 14:30
        // the default wheels gave.
        picker.setType(DateTimePicker.Type.DATE);
        assertEquals(at(2021, Calendar.MAY, 20, 14, 37), picker.getSelectDate());
    }

    @Test
    public void dateWheelsAnswerTheCurrentDateClampedIntoTheBounds() {
        DateTimePicker picker = create(111)
                .setType(DateTimePicker.Type.DATE)
                .setMinDate(at(2000, Calendar.JANUARY, 1, 9, 0))
                .setMaxDate(at(2030, Calendar.DECEMBER, 31, 9, 0))
                .setCurrentDate(at(1990, Calendar.JUNE, 1, 9, 0));
        picker.show();
        // 1990 lies below the 2000 minimum, so the answer is the minimum itself, time included.
        assertEquals(at(2000, Calendar.JANUARY, 1, 9, 0), picker.getSelectDate());

        // Setting the date after show updates the answer without another show; 2040 lies past the
        // maximum, so 2030-12-31 09:00 comes back.
        picker.setCurrentDate(at(2040, Calendar.JUNE, 1, 9, 0));
        assertEquals(at(2030, Calendar.DECEMBER, 31, 9, 0), picker.getSelectDate());
    }
}
