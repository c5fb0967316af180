/*
 * Makes a TextView bold while keeping its current typeface family; null views are ignored.
 */
package ctrip.base.ui.mediatools.util;

import android.graphics.Typeface;
import android.widget.TextView;

/** Text styling of the media tools. */
public class CTMediaToolsTextUtil {
    public static void setTextBold(TextView view) {
        if (view != null) view.setTypeface(Typeface.create(view.getTypeface(), Typeface.BOLD));
    }
}
