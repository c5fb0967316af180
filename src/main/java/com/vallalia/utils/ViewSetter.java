package com.vallalia.utils;

import android.view.View;

/**
 * Hands out the {@link ViewSetting} of a view and names what a setting writes into it.
 */
public final class ViewSetter {

    /** Which property of the view the content goes into. */
    public enum Method {
        /** TextView text. */
        Text,
        /** View background (a Drawable, Bitmap or resource id). */
        Background,
        /** ImageView image (a Bitmap, Drawable or resource id). */
        Src,
        /** No content; only visibility follows the condition. */
        NotCare
    }

    private ViewSetter() {
    }

    public static ViewSetting getSetting(View view) {
        return new ViewSetting(view);
    }
}
