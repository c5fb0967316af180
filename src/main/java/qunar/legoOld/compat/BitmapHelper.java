package qunar.legoOld.compat;

import android.content.Context;
import android.content.res.Resources;

/** Size conversions: dip to px, and iPhone design pixels (@2x) to px. */
public class BitmapHelper {
    public static int dip2px(float dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dip2px(Context context, float dip) {
        return Math.round(dip2pxF(context, dip));
    }

    public static float dip2pxF(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }

    /** dip to px, at least 1 px for a non-zero size (e.g. a 0.5 dip line). */
    public static int px(float dip) {
        int px = dip2px(dip);
        return px == 0 && dip > 0 ? 1 : px;
    }

    public static float iPXToPXF(Context context, float iPx) {
        return dip2pxF(context, iPx / 2f);
    }

    public static int iPXToPX(float iPx) {
        return dip2px(iPx / 2f);
    }

    public static int iPXToPX(Context context, float iPx) {
        return Math.round(iPXToPXF(context, iPx));
    }
}
