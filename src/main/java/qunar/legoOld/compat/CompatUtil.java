/*
 * Static checks of the running SDK_INT; each returns true on the named Android version or any
 * newer one.
 */
package qunar.legoOld.compat;

import android.os.Build;

/** Android version checks. */
public class CompatUtil {
    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean hasFroyo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }
}
