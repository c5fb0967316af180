package ctrip.android.basebusiness.utils;

import android.view.View;

/** View helpers. */
public class ResoucesUtils {

    /** Sets the visibility (View.VISIBLE/INVISIBLE/GONE) only when it changes; a null view is ignored. */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) view.setVisibility(visibility);
    }
}
