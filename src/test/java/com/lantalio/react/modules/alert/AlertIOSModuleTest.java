/*
 * Shows a plain-text alert through the module on a resumed activity, types into the dialog's edit
 * field, clicks OK and checks that the callback gets the button index and the typed text.
 */
package com.lantalio.react.modules.alert;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertIOSModuleTest {

    /**
     * Depth-first search for the first view of the given type whose text equals text, or of that
     * type at all when text is null; a non-null text needs a TextView type, since the view is cast
     * to read its text.
     */
    private static View find(View v, Class<?> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), type, text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    @Test
    public void plainTextAlertAnswersClickedButtonAndEnteredText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(activity);
        JavaOnlyArray buttons = new JavaOnlyArray();
        for (String b : new String[]{"Cancel", "OK"}) {
            JavaOnlyMap button = new JavaOnlyMap();
            // Each button is a one-entry map from its index as a string to its label:
            // {"0":"Cancel"}, then {"1":"OK"}.
            button.putString(String.valueOf(buttons.size()), b);
            buttons.pushMap(button);
        }
        JavaOnlyMap args = new JavaOnlyMap();
        args.putString("title", "Plate number");
        args.putString("type", "plain-text");
        args.putString("cancelButtonKey", "0");
        args.putArray("buttons", buttons);
        List<Object> answer = new ArrayList<>();

        new AlertIOSModule(context).alertWithArgs(args, a -> { answer.add(a[0]); answer.add(a[1]); });

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        ((EditText) find(root, EditText.class, null)).setText("A12345");
        // The dialog's OK button is a TextView subclass, so it is found by its label.
        find(root, TextView.class, "OK").performClick();
        // The index arrives as the integer 1, not the key string "1", followed by the field's
        // text.
        assertEquals(List.of(1, "A12345"), answer);
    }
}
