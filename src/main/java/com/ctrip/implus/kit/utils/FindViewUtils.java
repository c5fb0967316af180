/*
 * Looks up a view by id in a view, activity or dialog and casts it to the type the caller assigns
 * it to; a null container gives null.
 */
package com.ctrip.implus.kit.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/** Typed findViewById for views and activities. */
public class FindViewUtils {
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // caller assigns the result.
        return parent == null ? null : (T) parent.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        return activity == null ? null : (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Dialog dialog, int id) {
        return dialog == null ? null : (T) dialog.findViewById(id);
    }
}
