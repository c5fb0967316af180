/*
 * Wraps InputMethodManager. Showing focuses a view and asks for the soft keyboard on it; hiding
 * closes the keyboard for the window of the focused view. The Activity and Window variants fall
 * back to the decor view when nothing has focus.
 */
package ctrip.base.ui.emoticonkeyboard.kpswitch.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/** Shows and hides the soft keyboard. */
public class KPSwitchKeyboardUtils {

    public static void showSoftInput(View view) {
        if (view == null) return;
        // Focus is requested first because the input method only shows for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public static void showSoftInput(Activity activity) {
        if (activity == null) return;
        View focusView = activity.getCurrentFocus();
        if (focusView == null) {
            focusView = activity.getWindow().getDecorView();
        }
        showSoftInput(focusView);
    }

    public static void hideSoftInput(Window window) {
        if (window == null) return;
        View view = window.getCurrentFocus();
        if (view == null) {
            view = window.getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Any view of the window gives the same token, so the decor view serves when nothing
            // is focused.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
