package perf.common

import android.app.Activity
import android.os.Build
import ctrip.foundation.util.UBTLogUtil

/** Whether a page can be measured, and where the monitors' one-off events go. */
object PerfSupport {
    /** Frame metrics exist from Android 7.0 (API 24) on, for a page that has a window. */
    @JvmStatic
    fun isSupported(activity: Activity): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.window != null

    @JvmStatic
    fun reportEvent(event: String, data: Map<String, Any?>) {
        UBTLogUtil.logDevTrace("o_perf_$event", data)
    }
}
