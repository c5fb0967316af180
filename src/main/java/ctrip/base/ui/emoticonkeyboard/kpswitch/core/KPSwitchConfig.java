/*
 * Caches the keyboard height in a static field that is loaded once from SharedPreferences. The
 * first getKeyboardHeight call with a context fixes the application context that later saves write
 * through.
 */
package ctrip.base.ui.emoticonkeyboard.kpswitch.core;

import android.content.Context;
import android.content.SharedPreferences;

/** Remembers the last measured soft-keyboard height so the panel opens at the same height. */
public class KPSwitchConfig {
    private static final String PREFS = "kpswitch_config";
    private static final String KEY_KEYBOARD_HEIGHT = "keyboard_height";
    private static final int DEFAULT_KEYBOARD_HEIGHT_DP = 230;

    private static Context sContext;
    private static int sKeyboardHeight;

    public static synchronized int getKeyboardHeight(Context context) {
        // Zero marks the height as not loaded yet; with a null context the call returns 0 and
        // loads nothing.
        if (sKeyboardHeight == 0 && context != null) {
            sContext = context.getApplicationContext();
            // 230 dp rounded to pixels: at density 2.75 that is 632.5 + 0.5, cast to 633.
            int fallback = (int) (DEFAULT_KEYBOARD_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
            sKeyboardHeight = prefs().getInt(KEY_KEYBOARD_HEIGHT, fallback);
        }
        return sKeyboardHeight;
    }

    /** Returns true when the height differs from the saved one and was stored. */
    public static synchronized boolean saveKeyboardHeight(int keyboardHeight) {
        if (keyboardHeight == sKeyboardHeight || keyboardHeight <= 0) {
            return false;
        }
        sKeyboardHeight = keyboardHeight;
        // Before any load there is no context, so the height is kept in memory only and not saved.
        if (sContext != null) {
            prefs().edit().putInt(KEY_KEYBOARD_HEIGHT, keyboardHeight).apply();
        }
        return true;
    }

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
