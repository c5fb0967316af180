/*
 * Opens the template chooser on the multi-image edit activity with two templates in different
 * categories. It picks the only visible item, then presses the first child of the dialog's widget.
 * It checks the exact listener sequence: shown, then the picked model with isLongPress false, then
 * dismissed. The global context holder is filled before the activity starts and emptied after each
 * test.
 */
package ctrip.base.ui.imageeditor.multipleedit.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import ctrip.base.ui.imageeditor.multipleedit.CTMultipleImagesEditActivity;
import ctrip.foundation.FoundationContextHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** CTR-28: the template chooser reports the template picked and closes on confirm. */
@RunWith(RobolectricTestRunner.class)
public class CTTemplateDialogTest {

    @After
    public void tearDown() {
        // Clears the context holder so the application set below does not carry over into later
        // tests in the same run.
        FoundationContextHolder.setContext(null);
    }

    @Test
    public void reportsPickedTemplateAndClosesOnConfirm() {
        FoundationContextHolder.setContext(org.robolectric.RuntimeEnvironment.getApplication());
        CTMultipleImagesEditActivity activity = Robolectric.setupActivity(CTMultipleImagesEditActivity.class);
        CTTemplateWrapModel travel = new CTTemplateWrapModel("旅行", "拼图");
        CTTemplateDataHandle.TemplateMetaData data = new CTTemplateDataHandle.TemplateMetaData(
                Arrays.asList(new CTTemplateWrapModel("美食", "文字"), travel), "拼图");
        CTTemplateDialog dialog = CTTemplateDialog.create(activity, data);
        final List<Object> seen = new ArrayList<>();
        dialog.setDialogListener(new CTTemplateDialog.TemplateDialogListener() {
            @Override public void onItemSelected(CTTemplateWrapModel model, boolean isLongPress) { seen.add(model); seen.add(isLongPress); }
            @Override public void onDialogDismiss() { seen.add("dismiss"); }
            @Override public void onDialogShow() { seen.add("show"); }
        });
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());

        // Child 2 of the widget is expected to be the horizontal scroller whose first child holds
        // one view per shown template.
        ViewGroup items = (ViewGroup) ((HorizontalScrollView) dialog.mTemplateWidget.getChildAt(2)).getChildAt(0);
        assertEquals(1, items.getChildCount());
        items.getChildAt(0).performClick();
        // Child 0 of the widget acts as the confirm control; this click must dismiss the dialog.
        dialog.mTemplateWidget.getChildAt(0).performClick();
        // Drains the looper so the dismiss callback has run before seen is compared.
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        // List equality makes order matter: the check fails if dismiss comes before the selection
        // or if any extra callback is recorded.
        assertEquals(Arrays.asList("show", travel, false, "dismiss"), seen);
        assertEquals("旅行", ((TextView) items.getChildAt(0)).getText().toString());
    }
}
