/*
 * Shows a ReportDialog over a plain activity and checks what its content frame holds. The single
 * child must be a LinearLayout.
 */
package com.ctrip.implus.kit.view.widget.morepanel.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The report dialog shows its report layout. */
@RunWith(RobolectricTestRunner.class)
public class ReportDialogTest {
    @Test
    public void showsTheReportLayout() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ReportDialog dialog = new ReportDialog(page);
        dialog.show();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // Exactly one child under content, and it is the layout's LinearLayout root.
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof LinearLayout);
    }
}
