/*
 * Converts sizes using the application context's display metrics: px and dp through the screen
 * density, and a 640-wide design unit through the app's screenWidth.
 */
package qunar.legoOld.compat;

import android.util.TypedValue;

import com.vallalia.QunarApp;

/**
 * 单位
 */
public class QUnit {

    public static float pxToDp(float px) {
        return (px / QunarApp.getContext().getResources().getDisplayMetrics().density);
    }

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, QunarApp.getContext().getResources().getDisplayMetrics());
    }

    public static int dpToPxI(float dp) {
        // Adds 0.5 before truncating to round to the nearest pixel; at density 2.0, 10.3 dp is
        // 20.6 px and gives 21.
        return (int) (dpToPx(dp) + 0.5f);
    }

    /**
     * iPx width 640
     */
    public static float iPxToPx(float dp) {
        // Scales by screen width over 640; on a 1080 px wide screen, 64 units become 108 px.
        return QunarApp.screenWidth / 640f * dp;
    }

    /**
     * to int iPx width 640
     */
    public static int iPxToPxI(float dp) {
        float res = iPxToPx(dp);
        return (int) (res + 0.5f);
    }

}
