/*
 * Shows the long-press operation sheet with two choices inside a Robolectric activity. It then
 * finds the button whose text is the share choice's display name, clicks it, and checks two
 * things: the listener received exactly that one operation, and the sheet closed itself. The sheet
 * is reached through ShadowDialog's latest dialog, so it must be the most recent dialog shown in
 * the test.
 */
package ctrip.base.ui.gallery.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ctrip.foundation.FoundationContextHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryOperationDialogHelperTest {
    @Test
    public void longPressSheetHandsTheChosenOperationBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FoundationContextHolder.setContext(activity.getApplication());
        List<OperationType> chosen = new ArrayList<>();
        GalleryOperationDialogHelper.showOperationDialog(activity, Arrays.asList(OperationType.SAVE, OperationType.SHARE),
                new OnOperationItemClickListener() {
                    @Override
                    public void onOperationClick(OperationType operation) {
                        chosen.add(operation);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });

        Dialog sheet = ShadowDialog.getLatestDialog();
        // find returns null when no view carries that text, so a renamed label fails here with a
        // NullPointerException rather than at an assertion.
        find(sheet.getWindow().getDecorView(), OperationType.SHARE.getDisplayName()).performClick();

        assertEquals(Arrays.asList(OperationType.SHARE), chosen);
        assertFalse(sheet.isShowing());
    }

    private static View find(View view, String text) {
        // contentEquals compares against any CharSequence, so a label held as a Spannable still
        // matches where String.equals would not.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Walks depth-first, parent before children, and returns the first hit, so with duplicate
        // labels the one earliest in that walk wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
