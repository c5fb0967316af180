/*
 * Resolves a color state list from resources, falling back to the plugin's application context
 * when the given context is null, and applies no theme.
 */
package ui.util;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.annotation.ColorRes;

import ctrip.voip.uikit.plugin.PluginContext;

public class ColorUtils {
    public static ColorStateList getColorStateList2(Context context, @ColorRes int colorId) {
        Context effectiveContext = context != null ? context : PluginContext.context.getApplicationContext();
        return effectiveContext.getResources().getColorStateList(colorId, null);
    }
}
