/*
 * Window helpers that paint the status and navigation bars and switch their icons between light
 * and dark.
 */
package com.ctrip.implus.kit.utils;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Status and navigation bar colours of the IM kit pages. */
public class BarColorUtil {
    public static void setStatusBarColor35(Window window, int color) {
        // The window must draw the system bar backgrounds itself, or the colour set next has no
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setNavigationBarColor35(Window window, int color) {
        // Same flag as for the status bar; the navigation bar colour also needs it.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
    }

    /** Dark bar icons when the bars are light. */
    public static void fitBarTextColor(Window window, boolean lightBars) {
        View decor = window.getDecorView();
        int mask = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        int flags = decor.getSystemUiVisibility();
        // Sets or clears both light-bar flags together and keeps every other visibility flag as it
        // was.
        decor.setSystemUiVisibility(lightBars ? flags | mask : flags & ~mask);
    }
}
