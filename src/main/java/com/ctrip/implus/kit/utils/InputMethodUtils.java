/*
 * Shows or hides the soft keyboard for a given view through the system InputMethodManager, doing
 * nothing when the view is null or the service is unavailable.
 */
package com.ctrip.implus.kit.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtils {
    public static void showSoftKeyboard(View view) {
        if (view == null) return;
        // Focus comes first so the view has input focus when the keyboard is asked to show for it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token is the view's, so the view must be attached to a window for the hide to
        // apply.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
