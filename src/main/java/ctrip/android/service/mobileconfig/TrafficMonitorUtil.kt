/*
 * Measures this app's network usage through the per-UID TrafficStats counters, in KB, and either
 * logs it per page or shows a running total in a floating window. load registers a page-view
 * listener. When the remote config enables monitoring, the listener calls getPageBytesByTraffic,
 * which logs the traffic since the previous call and moves lastTotalTraffic forward.
 * loopShowTraffic attaches an overlay TextView through showTrafficView and refreshes it every 3 s
 * on the timer thread until removeView clears hasStartLoop. Shared companion fields are touched
 * from background, timer and UI threads.
 */
package ctrip.android.service.mobileconfig

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.net.TrafficStats
import android.os.Build
import android.view.WindowManager
import android.widget.TextView
import com.ctrip.ubt.mobile.UBTBusinessManager
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.UBTLogUtil
import ctrip.foundation.util.threadUtils.ThreadUtils

class TrafficMonitorUtil {

    companion object {
        private lateinit var windowManager:WindowManager
        private var trafficView:TextView? = null
        private var trafficLogRunnable: Runnable? = null
        private var appStartTime = 0L
        private val application: Application = FoundationContextHolder.getApplication()
        @Volatile
        var appPreStartTotalTraffic = getTotalTraffic()
        @Volatile
        private var startTime = System.currentTimeMillis() - 3000
        @Volatile
        private var endTime = System.currentTimeMillis()
        @Volatile
        private var lastTotalTraffic: Long = getTotalTraffic()
        @Volatile
        var hasStartLoop = false
        /**
         * Cumulative received bytes for the app's UID, integer-divided to KB, so remainders below
         * 1 KB are dropped.
         */
        private fun getReceivedTrafficBytes(): Long {
            val application = FoundationContextHolder.getApplication()
            return TrafficStats.getUidRxBytes(getUid(application)) / 1024
        }

        private fun getSendTrafficBytes(): Long {
            val application = FoundationContextHolder.getApplication()
            return TrafficStats.getUidTxBytes(getUid(application)) / 1024
        }

        fun getPageBytesByTraffic(prePageName:String, currentPageName: String): Long {
            val totalTraffic = getTotalTraffic()
            // Delta since the previous call: a total of 5000 KB against a last value of 4200 KB
            // gives 800. Moving lastTotalTraffic forward right away means each interval is logged
            // against one page.
            val l = totalTraffic - lastTotalTraffic
            lastTotalTraffic = totalTraffic
            var pvName = prePageName
            // Traffic spent while backgrounded is attributed to the page being entered rather than
            // to the background marker.
            if (prePageName == "sdk_enter_background") {
                pvName = currentPageName
            }
            val logMap = mapOf<String?, Any?>(Pair("pv", pvName),
                    Pair("value", l),
                    Pair("total", totalTraffic),
                    Pair("sendBytes", getSendTrafficBytes()),
                    Pair("receiveBytes", getReceivedTrafficBytes()))
            UBTLogUtil.logMetric("o_app_traffic_log", 0, logMap)
            return l
        }

        /**
         * 获取当前的流量
         * @return 当前已使用的流量，单位KB
         */
        fun getTotalTraffic(): Long {
            // Received and sent bytes are summed before dividing, so 700 + 700 bytes gives 1 KB,
            // whereas dividing each separately would give 0.
            val application = FoundationContextHolder.getApplication()
            val uid = getUid(application)
            return (TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid)) / 1024
        }

        @SuppressLint("WrongConstant")
        fun getUid(context: Context): Int {
            val pm = context.packageManager
            val applicationInfo = pm.getApplicationInfo(context.packageName,
                    PackageManager.GET_ACTIVITIES)
            return applicationInfo.uid
        }

        fun load() {
            ThreadUtils.runOnBackgroundThread {
                LogUtil.addUBTPageViewListener(object : UBTBusinessManager.IUBTExtraKeyDataListener {
                    override fun onResult(page: String?, extraKeys: Map<String?, String?>?) {
                        try {
                            var startPageName = ""
                            if (extraKeys != null && extraKeys.isNotEmpty()) {
                                startPageName = extraKeys["__ubt_pre_pageID"].toString()
                            }
                            val mobileConfigModel: CtripMobileConfigManager.CtripMobileConfigModel? =
                                    CtripMobileConfigManager.getMobileConfigModelByCategory(
                                            "CTCtripTrafficMonitorConfig")
                            // Monitoring is opt-in. A missing config category, or a startMonitor
                            // flag that is absent or false, skips the measurement.
                            // lastTotalTraffic is then not advanced, and the next logged delta
                            // includes this interval.
                            if (mobileConfigModel != null) {
                                val configObject = mobileConfigModel.configJSON()
                                if (configObject != null && configObject.optBoolean("startMonitor",
                                                false)) {
                                    // A null page makes the !! throw; the surrounding catch prints
                                    // and swallows it, so no metric is logged for that event.
                                    getPageBytesByTraffic(startPageName, page!!)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            }
        }

        private lateinit var runTask:Runnable
        @SuppressLint("SetTextI18n")
        fun loopShowTraffic(context: Activity) {
            val view = showTrafficView(context)
            runTask = object : Runnable {
                override fun run() {
                    // Exits when removeView has cleared the flag or a later loopShowTraffic call
                    // has replaced runTask, so only the newest loop keeps rescheduling.
                    if (!hasStartLoop || runTask !== this) {
                        return
                    }
                    val total = getTotalTraffic()
                    val result = total - appPreStartTotalTraffic
                    ThreadUtils.runOnUiThread {
                        // result is in KB, so dividing by 1024 gives MB: 3072 KB displays as 3.0M.
                        view?.text = "${result*1.0/1024}M"
                        view?.invalidate()
                    }
                    // Reposts itself, giving one refresh every 3000 ms while the check above
                    // passes.
                    ThreadUtils.runOnTimerThread(this, 3000)
                }
            }
            hasStartLoop = true
            ThreadUtils.runOnTimerThread(runTask, 0)
        }

        fun removeView(context: Activity) {
            // Removes the view only when one was created and is still attached. Clearing
            // hasStartLoop here makes the loop runnable exit on its next tick.
            if (::windowManager.isInitialized && trafficView != null && trafficView?.parent != null) {
                windowManager.removeView(trafficView)
                hasStartLoop = false
            }
        }

        fun showTrafficView(context: Activity): TextView? {
            windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            trafficView = TextView(context)
            if (trafficView!!.isAttachedToWindow) {
                return trafficView
            }
            val resources = context.resources
            val params = WindowManager.LayoutParams()
            // Fixed 500x200 px window at offset 300,300. It uses the overlay type on Android O and
            // later and system alert before that; both need the overlay permission.
            params.width = 500
            params.height = 200

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
            params.x = 300
            params.y = 300
            // Not focusable, so the overlay does not take key input from the activity beneath it.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            params.gravity = 0
            params.format = PixelFormat.TRANSLUCENT
            // 添加至窗口管理器
            if (trafficView!!.isAttachedToWindow && trafficView?.parent != null) {
                return trafficView
            }
            windowManager.addView(trafficView, params)

            return trafficView
        }
    }
}
