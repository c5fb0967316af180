package ctrip.base.ui.emoticonkeyboard.kpswitch.core;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ViewUtils {
    ViewUtils() {
    }

    /**
     * Return the navigation bar's height from device resources;
     */
    public static int getNavBarHeight() {
        Resources resources = Resources.getSystem();
        // If the resource is absent, getIdentifier returns 0 and getDimensionPixelSize throws
        // Resources.NotFoundException.
        int resourceId =
                resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Return the status bar's height from device resources;
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId =
                resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Return whether the first child of the window's content view fits system windows.
     */
    static boolean isFitsSystemWindows(Window window) {
        // Only the first child of the content view is checked. A missing content view or child
        // yields false.
        ViewGroup content = window.findViewById(Window.ID_ANDROID_CONTENT);
        if (content == null) {
            return false;
        }
        View childView = content.getChildAt(0);
        if (childView == null) {
            return false;
        }
        return childView.getFitsSystemWindows();
    }

    /**
     * Judging whether the activity's window is full of the screen, without decor of status bar.
     */
    public static boolean isFullScreen(Window window) {
        // Reads the current flags. KeyboardStatusListener caches the result at construction, so
        // later flag changes do not reach it.
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                != 0;
    }

    /**
     * Whether the activity's window flag are set {@link WindowManager.LayoutParams#FLAG_TRANSLUCENT_STATUS} or not.
     */
    public static boolean isTranslucentStatus(Window window) {
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                != 0;
    }
}
