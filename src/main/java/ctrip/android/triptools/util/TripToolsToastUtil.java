/*
 * Shows a toast on the UI thread through CommonUtil, and shows nothing in automation packages.
 */
package ctrip.android.triptools.util;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.threadUtils.ThreadUtils;

@ProguardKeep
public final class TripToolsToastUtil {
    public static final TripToolsToastUtil INSTANCE = new TripToolsToastUtil();

    private TripToolsToastUtil() {
    }

    public static void showToast(final String message) {
        // The automation check runs on the calling thread, before any UI work is posted.
        if (ctrip.android.basebusiness.env.Package.isAutomationPackage()) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showToast(message);
            }
        });
    }
}
