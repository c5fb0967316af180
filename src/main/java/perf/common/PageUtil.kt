package perf.common

import android.os.Handler
import android.os.HandlerThread
import ctrip.foundation.util.UBTLogPrivateUtil

/** The page being shown and the background thread the performance monitors work on. */
object PageUtil {
    private val monitorHandler: Handler by lazy {
        val thread = HandlerThread("perf-monitor")
        thread.start()
        Handler(thread.looper)
    }

    @JvmStatic
    fun monitorHandler(): Handler = monitorHandler

    /** The UBT page id of the current page, "" before the first page view. */
    @JvmStatic
    fun currentPageId(): String = UBTLogPrivateUtil.getCurrentPageInfo()["pageId"] ?: ""
}
