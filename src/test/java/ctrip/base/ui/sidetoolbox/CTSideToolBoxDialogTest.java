/*
 * Opens the side toolbox dialog over a CRN order page and checks it from outside: its
 * main-function list holds at least three entries, and its close view dismisses it. A second test
 * marks the dialog as woken from hybrid. It then checks that a broadcast receiver for the page's
 * message action is registered while the dialog shows and is gone after back is pressed.
 */
package ctrip.base.ui.sidetoolbox;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.res.CropViewIds;
import com.preference.driver.crn.CRNPages;
import ctrip.android.reactnative.CRNBaseActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CTSideToolBoxDialogTest {

    /** CTR-32: the side toolbox opened over a CRN page shows its main entries and closes from its close button. */
    @Test
    public void toolboxShowsMainEntriesAndCloses() {
        CRNBaseActivity page = CRNPages.open(CRNPages.ORDER_PAGE);
        CTSideToolBoxConfig config = new CTSideToolBoxConfig();
        config.setBizType("driver");
        CTSideToolBoxDialog dialog = new CTSideToolBoxDialog(page, config);
        dialog.show();
        // Runs posted work so the main-function list is filled before its adapter is read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView entries = dialog.findViewById(CropViewIds.side_tool_box_main_function_rv);
        assertTrue(entries.getAdapter().getItemCount() >= 3);
        dialog.findViewById(CropViewIds.side_tool_box_close_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** Closing a hybrid-opened toolbox with back stops its message-state receiver. */
    @Test
    public void hybridToolboxStopsItsMessageReceiverOnBack() {
        CRNBaseActivity page = CRNPages.open(CRNPages.ORDER_PAGE);
        CTSideToolBoxConfig config = new CTSideToolBoxConfig();
        config.setBizType("driver");
        CTSideToolBoxDialog dialog = new CTSideToolBoxDialog(page, config);
        dialog.setWakeUpFromHybrid(true);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent carries only the action derived from the page, which is all the shadow
        // application needs to report whether any receiver matches it.
        Intent status = new Intent(CTSideToolBoxMessageHandler.getAction(page));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(status));

        // Back must both dismiss the dialog and unregister the receiver that showing it with the
        // hybrid flag set had registered.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(status));
    }
}
