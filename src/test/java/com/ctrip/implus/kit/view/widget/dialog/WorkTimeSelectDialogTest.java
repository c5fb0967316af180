/*
 * Checks WorkTimeSelectDialog's rule that the second working section starts after the first one
 * ends. The dialog is shown with a start time that is too early and confirmed, then given a later
 * start and confirmed again. Only the second confirm should reach the listener.
 */
package com.ctrip.implus.kit.view.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import res.IdRes;

/** IM-20: the second working section may not start before the first one ends; a valid pick is reported. */
@RunWith(RobolectricTestRunner.class)
public class WorkTimeSelectDialogTest {
    /**
     * Holds "on-off" from the listener and stays null until the dialog accepts a pick.
     */
    private String picked;

    @Test
    public void secondSectionMustStartAfterTheFirst() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WorkTimeSelectDialog dialog = new WorkTimeSelectDialog(page);
        // The first section ends at 12:00, so a second start of 11:30 is before it and the confirm
        // below is refused.
        dialog.setSectionEndTime("12:00");
        dialog.setWorkTimeSelect("11:30");
        dialog.setOffWorkTimeSelect("18:00");
        dialog.setTimeSelectListener((on, off) -> picked = on + "-" + off);
        dialog.show();

        dialog.findViewById(IdRes.tv_confirm).performClick();
        assertNull(picked);

        // 13:00 is after 12:00, so this confirm is accepted and reports "13:00-18:00".
        dialog.setWorkTimeSelect("13:00");
        dialog.findViewById(IdRes.tv_confirm).performClick();
        assertEquals("13:00-18:00", picked);
    }
}
