/*
 * Renders one tab title and switches its colour and weight together with the selected state.
 */
package ctrip.base.ui.sidetoolbox.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** One tab title of the product area; the selected one is dark and bold. */
public class CTSideToolBoxTabItem extends TextView {

    public CTSideToolBoxTabItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Starts unselected, so a new tab is grey and regular until the tab layout selects it.
        setSelectedState(false);
    }

    public void setSelectedState(boolean selected) {
        // setSelected also updates the view's selected state, so state-based drawables follow the
        // same flag.
        setSelected(selected);
        setTextColor(selected ? Color.parseColor("#111111") : Color.parseColor("#999999"));
        setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
