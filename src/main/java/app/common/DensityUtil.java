/*
 * Converts a scaled-pixel (sp) size into whole device pixels, using the display's font-scaled
 * density.
 */
package app.common;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DensityUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int sp2px(Context context, float spValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(spValue)}, null, changeQuickRedirect, true, 7507, new Class[]{Context.class, Float.TYPE});
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. With a
        // scaledDensity of 1.5, 14sp gives 21.5 and becomes 21, while 15sp gives 23.0 and becomes
        // 23.
        return (int) ((spValue * context.getResources().getDisplayMetrics().scaledDensity) + 0.5f);
    }
}
