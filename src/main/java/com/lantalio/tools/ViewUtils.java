package com.lantalio.tools;

import android.view.View;

/** View ids made at run time. */
public class ViewUtils {
    public static int generateViewId() {
        return View.generateViewId();
    }
}
