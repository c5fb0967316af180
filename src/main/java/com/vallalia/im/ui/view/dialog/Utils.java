/*
 * Builds the text colours for the bottom dialog's entries from the theme's primary text colour,
 * with grey while pressed or disabled and black when the theme lacks the attribute.
 */
package com.vallalia.im.ui.view.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;

/**
 * Colours of the BottomDialog entries.
 */
final class Utils {

    private Utils() {
    }

    /**
     * The theme's primary text colour, greyed while pressed or disabled.
     */
    static ColorStateList colorStateListText(Context context) {
        TypedValue value = new TypedValue();
        int normal = Color.BLACK;
        if (context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, value, true)) {
            // A non-zero resourceId means the attribute points at a colour resource to look up;
            // otherwise data holds the colour itself.
            normal = value.resourceId != 0 ? context.getResources().getColor(value.resourceId) : value.data;
        }
        // The first matching state set wins, so the empty catch-all set must come last.
        return new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {-android.R.attr.state_enabled}, {}},
                new int[]{Color.GRAY, Color.GRAY, normal});
    }
}
