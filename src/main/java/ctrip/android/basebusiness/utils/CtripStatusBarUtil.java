/*
 * Reads the status bar height from the platform dimen and changes window system UI flags. It can
 * make a dialog draw under a transparent status bar, or switch the current activity's status bar
 * icons between dark and light.
 */
package ctrip.android.basebusiness.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import ctrip.foundation.FoundationContextHolder;

/** Status bar helpers: its height, transparent status bars and the light/dark icon colour. */
public class CtripStatusBarUtil {
    public static boolean isTransparentStatusBarSupported() {
        // Lollipop is the first API level with Window.setStatusBarColor, which the dialog method
        // relies on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform resource is absent, and the height is then
        // reported as 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setTranslucentStatusForDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null && isTransparentStatusBarSupported()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // These layout flags let the dialog's content extend under the now transparent status
            // bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /** Dark (or light) status bar icons on the current activity. */
    public static void setStatusBarTextColorIsDark(boolean isDark) {
        Activity activity = FoundationContextHolder.getCurrentActivity();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from Marshmallow on. Below that, or with no
        // current activity, nothing changes.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is set or cleared, and all other flags keep their values.
        // That flag gives dark icons, so isDark sets it.
        decor.setSystemUiVisibility(isDark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
