/*
 * Measures frame smoothness for one page window. JankStats frame callbacks are routed onto the
 * monitor handler, where frameListener classifies each frame and recordFrame adds up overrun,
 * drop, block and frozen figures. Scroll changes on the decor view post ScrollSettleTask, which
 * raises jankTracking so the next frame counts as a scroll frame, after which the flag is cleared.
 * A page-view callback, or turning tracking off, posts sendPageSummary, which builds a
 * FrameSummary, hands it to SummaryReportTask and resets the counters. attach must run first,
 * because it fills the lateinit window, config and jankStats fields and sets inited, which
 * setTrackingEnabled checks.
 */
package perf.hitch

import android.app.Activity
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.view.FrameMetrics
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModel
import androidx.metrics.performance.FrameData
import androidx.metrics.performance.FrameDataApi24
import androidx.metrics.performance.FrameDataApi31
import androidx.metrics.performance.JankStats

import perf.common.ModuleRegistry
import perf.common.PageUtil
import perf.common.PerfSupport
import perf.common.StringModuleInfo

import perf.config.HitchConfig

import com.ctrip.ubt.mobile.UBTBusinessManager

import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.PerformanceUtil
import ctrip.foundation.util.UBTLogPrivateUtil
import ctrip.foundation.util.UBTLogUtil
import ctrip.foundation.util.threadUtils.ThreadUtils

import perf.block.BlockRecord
import perf.block.FrozenFrameReporter

import monitor.ReportHelper

import org.json.JSONArray
import org.json.JSONObject

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

/**
 * Keeps per-page counters as plain fields. Frame callbacks and summary sending are both posts on
 * the same handler, so their updates to these counters happen in order.
 */
class PageHitchMonitor : ViewModel() {
    private lateinit var jankStats: JankStats

    private lateinit var window: Window

    private lateinit var config: HitchConfig

    /**
     * Counts frames in the current run that lasted longer than drop3Interval while jankTracking
     * was set. A frame seen without jankTracking closes the run and sets this back to zero.
     */
    private var dropFrameCount = 0L

    /**
     * Number of closed runs that held at least three drop frames; reportDrop3 also sends each such
     * run.
     */
    private var continuousDropCount = 0L

    /**
     * Largest dropFrameCount seen at the moment a run closed.
     */
    private var maxContinuousDrop = 0L

    /**
     * Set by onScrollStart and cleared by onScrollEnd; its only use is to make onScrollStart
     * ignore repeated calls.
     */
    private var scrolling = false

    private var detecting = false

    /**
     * Never reset by resetData, so it covers only the first frame since construction. That frame
     * adds only to hitchTotal and totalFrameTime, and it triggers onFirstFrame.
     */
    private var firstFrame = true

    private var scrollStartTime = 0L

    private var scrollEndTime = 0L

    /**
     * Wall-clock milliseconds of the last decor-view scroll change. It is written on the UI thread
     * and read by ScrollSettleTask; resetData sets it back to -1.
     */
    @Volatile
    internal var lastScrollEventTime = -1L
        private set

    /**
     * Set by ScrollSettleTask and cleared by the next frame, so any number of settle checks before
     * a frame mark only that one frame.
     */
    @Volatile
    internal var jankTracking = false

    @Volatile
    private var running = false

    /**
     * Sum of per-frame overrun in nanoseconds, including the first frame. When it is zero,
     * sendPageSummary reports zero rates and zero block times.
     */
    private var hitchTotal = 0L

    /**
     * Same as hitchTotal but without the first frame; it is the numerator of the draw hitch rate.
     */
    private var overrunTotal = 0L

    /**
     * Nanosecond sum of the per-frame total chosen in frameListener, over every frame including
     * the first.
     */
    private var totalFrameTime = 0L

    /**
     * Same sum, excluding the first frame.
     */
    private var drawFrameTime = 0L

    /**
     * Same sum, only over frames seen while jankTracking was set.
     */
    private var scrollFrameTime = 0L

    /**
     * Nanoseconds of tracked frames longer than blockInterval; jankCount counts those frames.
     */
    private var jankBlockTime = 0L

    private var jankCount = 0L

    /**
     * Frames after the first that reached recordFrame, that is, frames with a positive overrun.
     */
    private var totalCount = 0L

    /**
     * Nanoseconds per refresh below Android 12, cached by attach; zero until then.
     */
    private var frameInterval = 0L

    private var className = ""

    private var showToast = false

    private var extraInfo: Map<String, String>? = null

    /**
     * These are millisecond thresholds, compared with nanosecond durations after multiplying by
     * 1_000_000. attach replaces the defaults from the config.
     */
    private var blockInterval = 150L

    private var drop3Interval = 48L

    private var frozenInterval = 500L

    /**
     * BlockRecord lists keyed by transaction ID. startDetect and the page-view listener put in a
     * fresh list, and buildReport removes it, so each list is reported once.
     */
    private var clickBlocks: ConcurrentHashMap<String, MutableList<BlockRecord>> = ConcurrentHashMap()

    private var scrollBlocks: ConcurrentHashMap<String, MutableList<BlockRecord>> = ConcurrentHashMap()

    /**
     * Set by the first tracked frame; while false, the summary reports the scroll hitch rate as
     * -1.
     */
    private var scrollHitchDetected = false

    /**
     * Set by every frame; while false, the summary reports the draw hitch rate as -1.
     */
    private var frozenDetected = false

    /**
     * Reset with the other counters in resetData.
     */
    private var frozenCount = 0L

    /**
     * Reset only by startDetect; it counts frozen frames that carried raw metrics and is sent as
     * "times".
     */
    private var frozenTimes = 0L

    /**
     * Elapsed-realtime milliseconds of the last detection start or the last summary.
     */
    @Volatile
    private var lastCheckTime = 0L

    /**
     * Drop frames of the current run. reportDrop3 sends them, and they are cleared when the run
     * closes.
     */
    private val dropFrameDatas: MutableList<DropFrameData> = mutableListOf()

    private val handler: Handler = PageUtil.monitorHandler()

    /**
     * Set only by an attach on a supported activity; until then setTrackingEnabled does nothing.
     */
    private var inited = false

    /**
     * Last state applied by setTrackingEnabled, so a repeated call with the same value is ignored.
     */
    @Volatile
    private var trackingEnabled = false

    /**
     * hitch is the overrun and refresh is the frame's UI duration, both in nanoseconds. Outside
     * jankTracking, only the totals change. During jankTracking, a frame joins the drop run when
     * over drop3Interval, is reported as a block when over blockInterval, and as frozen when over
     * frozenInterval. With the defaults of 48, 150 and 500 ms, a 600 ms frame triggers all three.
     */
    private fun recordFrame(
        frameData: FrameData,
        hitch: Long,
        refresh: Long
    ) {
        hitchTotal += hitch
        if (firstFrame) return
        overrunTotal += hitch
        totalCount++
        if (jankTracking) {
            // Only API 24+ frame data carries raw FrameMetrics, so the breakdown fields stay zero
            // in the other branch.
            val data = if (frameData is FrameDataApi24) {
                DropFrameData(
                    startTimeMs = frameData.frameStartNanos / 1_000_000,
                    frameDurationMs = refresh / 1_000_000,
                    unknownMs = frameData.rawFrameMetrics.getMetric(FrameMetrics.UNKNOWN_DELAY_DURATION) / 1_000_000,
                    layoutMs = frameData.rawFrameMetrics.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION) / 1_000_000,
                    animMs = frameData.rawFrameMetrics.getMetric(FrameMetrics.ANIMATION_DURATION) / 1_000_000,
                    inputMs = frameData.rawFrameMetrics.getMetric(FrameMetrics.INPUT_HANDLING_DURATION) / 1_000_000,
                    drawMs = frameData.rawFrameMetrics.getMetric(FrameMetrics.DRAW_DURATION) / 1_000_000,
                    syncMs = frameData.rawFrameMetrics.getMetric(FrameMetrics.SYNC_DURATION) / 1_000_000
                )
            } else {
                DropFrameData(
                    startTimeMs = frameData.frameStartNanos / 1_000_000,
                    frameDurationMs = refresh / 1_000_000,
                )
            }
            // With drop3Interval at 48, a 60 ms frame (60_000_000 ns) joins the run and a 40 ms
            // frame does not. Neither one closes the run.
            if (refresh > drop3Interval * 1_000_000L) {
                dropFrameCount++
                dropFrameDatas.add(data)
            }
            // Both scroll sums are in nanoseconds; scrollOverrunTotal feeds the scroll hitch rate.
            scrollOverrunTotal += hitch
            scrollBlockTotal += refresh
            if (refresh > blockInterval * 1_000_000L) {
                blockTime += refresh
                reportBlockFrame(data)
            }
            if (refresh > frozenInterval * 1_000_000L) {
                frozenTime += refresh
                reportFrozenFrame(frameData)
            }
        }
    }

    /**
     * Acts only on a frame whose FIRST_DRAW_FRAME metric is 1. A total over ten seconds is sent as
     * an event and then dropped; otherwise a millisecond breakdown is only logged, and only when
     * xlg logging is on.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun onFirstFrame(frameMetrics: FrameMetrics) {
        val flags = frameMetrics.getMetric(FrameMetrics.FIRST_DRAW_FRAME)
        if (flags == 1L) {
            val total = frameMetrics.getMetric(FrameMetrics.TOTAL_DURATION)

            if (total > 10 * 1_000_000_000L) {
                PerfSupport.reportEvent("first_frame", mapOf("totalNs" to total))
                return
            }

            val draw = frameMetrics.getMetric(FrameMetrics.DRAW_DURATION)

            val measure =
                frameMetrics.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION)

            // user is scrollStartTime minus scrollEndTime in elapsed milliseconds, and it is added
            // to the frame total in milliseconds. For example, user 0 with a total of 250_000_000
            // ns gives 250.
            val user = scrollStartTime - scrollEndTime

            val map = mutableMapOf<String, Any>()
            val totalDuration = user + total / 1_000_000
            val drawDuration = draw / 1_000_000
            val measureDuration = measure / 1_000_000
            map["user"] = user
            map["measure"] = measureDuration
            map["draw"] = drawDuration
            map["total"] = totalDuration
            map["className"] = className
            map["thransactionID"] = PerformanceUtil.thransactionID
            if (LogUtil.xlgEnabled()) {
                LogUtil.e("CTMonitorHitch", "first frame $map")
            }
        }
    }

    fun setClassName(className: String) {
        this.className = className
    }

    fun setShowToast(show: Boolean) {
        showToast = show
    }


    /**
     * Does nothing before a supported attach or when the state is unchanged. Enabling resets the
     * counters and starts listening for scroll and page-view events. Disabling posts a summary
     * labelled with the current page and stops listening. Clearing extraInfo makes the next
     * page-view callback create fresh block lists instead of sending a summary.
     */
    fun setTrackingEnabled(enabled: Boolean) {
        if (inited && trackingEnabled != enabled) {
            jankStats.isTrackingEnabled = enabled
            if (enabled) {
                startDetect()
                window.decorView.viewTreeObserver.addOnScrollChangedListener(mOnScrollChangedListener)
                LogUtil.iUBTExtraKeyDataListenerLists.add(mPageViewChangeListener)
            } else {
                stopDetect(getPageInfo())
                window.decorView.viewTreeObserver.removeOnScrollChangedListener(
                    mOnScrollChangedListener
                )
                LogUtil.iUBTExtraKeyDataListenerLists.remove(mPageViewChangeListener)
                extraInfo = null
            }
            trackingEnabled = enabled
        }
    }

    /**
     * Runs either directly from setTrackingEnabled or from the stopDetect callback on the handler,
     * after the previous summary was sent. It replaces any block lists under the current
     * transaction ID with empty ones.
     */
    private fun startDetect() {
        LogUtil.d("CTMonitorHitch","startDetect")
        resetData()
        detecting = true
        frozenTimes = 0L
        lastCheckTime = SystemClock.elapsedRealtime()
        clickBlocks[PerformanceUtil.thransactionID] = mutableListOf()
        scrollBlocks[PerformanceUtil.thransactionID] = mutableListOf()
    }

    /**
     * Posting to the handler means the summary is built after frame callbacks already queued
     * there. The callback, which restarts detection, runs only after the counters were sent and
     * reset.
     */
    private fun stopDetect(extraMap: Map<String, String>? = null, onCallback: (() -> Unit)? = null) {
        LogUtil.d("CTMonitorHitch","stopDetect")
        handler.post {
            sendPageSummary(extraMap)
            onCallback?.invoke()
        }
    }

    fun onScrollEnd() {
        scrolling = false
        scrollEndTime = SystemClock.elapsedRealtime()
    }

    /**
     * Repeat starts are ignored until onScrollEnd, so scrollStartTime keeps the first start.
     */
    fun onScrollStart() {
        if (scrolling) return
        scrolling = true
        scrollStartTime = SystemClock.elapsedRealtime()
    }


    /**
     * Returns early on an unsupported activity, leaving inited false. Below Android 12 the refresh
     * interval is cached once: a 60 Hz display gives 1_000_000_000 / 60 = 16_666_666 ns. The rate
     * is truncated to an integer first, so 59.94 Hz counts as 59.
     */
    fun attach(activity: Activity, config: HitchConfig) {
        if (!PerfSupport.isSupported(activity)) return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            frameInterval =
                1_000_000_000L / activity.windowManager.defaultDisplay.refreshRate.toInt()
        }

        this.config = config
        blockInterval = config.blockMillis()
        drop3Interval = config.drop3Millis()
        frozenInterval = config.frozenMillis()

        window = activity.window

        // Routes JankStats callbacks onto the monitor handler, so frameListener runs on the same
        // queue as the posted summary work.
        val executor = Executor {
            handler.post(it)
        }

        jankStats = JankStats.createAndTrack(
            window,
            executor,
            frameListener
        )

        inited = true
    }

    fun isInited() = inited

    /**
     * Sends the whole closed run as one o_scroll_jank event whose value is the sum of its frame
     * durations; frames of 50, 60 and 70 ms give 180.
     */
    private fun reportDrop3() {
        val map = mapOf(
            "thransactionID" to PerformanceUtil.thransactionID,
            "type" to "drop3",
            "count" to dropFrameCount,
            "dropFrameList" to JSONArray().apply {
                dropFrameDatas.forEach {
                    put(JSONObject().apply {
                        put("startMs", it.startTimeMs)
                        put("frameMs", it.frameDurationMs)
                        put("drawMs", it.drawMs)
                        put("layoutMs", it.layoutMs)
                        put("inputMs", it.inputMs)
                        put("unknownMs", it.unknownMs)
                        put("animMs", it.animMs)
                        put("syncMs", it.syncMs)
                    })
                }
            }.toString()
        )
        logJankMetric(dropFrameDatas.sumOf { it.frameDurationMs }, map)
    }

    /**
     * Sends one event for each block frame, with the breakdown in milliseconds.
     */
    private fun reportBlockFrame(dropFrameData: DropFrameData) {
        val map = mapOf(
            "thransactionID" to PerformanceUtil.thransactionID,
            "type" to "block",
            "startMs" to dropFrameData.startTimeMs,
            "frameMs" to dropFrameData.frameDurationMs,
            "drawMs" to dropFrameData.drawMs,
            "layoutMs" to dropFrameData.layoutMs,
            "inputMs" to dropFrameData.inputMs,
            "unknownMs" to dropFrameData.unknownMs,
            "animMs" to dropFrameData.animMs,
            "syncMs" to dropFrameData.syncMs,
        )
        logJankMetric(dropFrameData.frameDurationMs, map)
    }

    /**
     * Counts the frame and adds a BlockRecord to the current transaction's scroll list. Its
     * startTs is the wall-clock time at reporting, not the frame start. Only API 24+ data carries
     * raw metrics, and only that branch raises frozenTimes and calls FrozenFrameReporter.
     */
    private fun reportFrozenFrame(frameData: FrameData) {
        frozenCount++
        val frameDuration = frameData.frameDurationUiNanos / 1_000_000
        val blockRecord = BlockRecord().apply {
            blockTs = frameDuration
            startTs = System.currentTimeMillis()
            transactionId = PerformanceUtil.thransactionID
        }
        // The safe call adds nothing when no list exists for the current transaction ID, for
        // example after buildReport removed it.
        scrollBlocks[PerformanceUtil.thransactionID]?.add(blockRecord)
        if (frameData is FrameDataApi24) {
            frozenTimes++
            val blockToken = FrozenFrameReporter.blockToken()
            val map = mapOf(
                "blockToken" to blockToken,
                "total" to frameData.rawFrameMetrics.getMetric(FrameMetrics.TOTAL_DURATION) / 1_000_000,
                "draw" to frameData.rawFrameMetrics.getMetric(FrameMetrics.DRAW_DURATION) / 1_000_000,
                "animation" to frameData.rawFrameMetrics.getMetric(FrameMetrics.ANIMATION_DURATION) / 1_000_000,
                "measure" to frameData.rawFrameMetrics.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION) / 1_000_000,
                "unknown" to frameData.rawFrameMetrics.getMetric(FrameMetrics.UNKNOWN_DELAY_DURATION) / 1_000_000,
                "input" to frameData.rawFrameMetrics.getMetric(FrameMetrics.INPUT_HANDLING_DURATION) / 1_000_000,
                "sync" to frameData.rawFrameMetrics.getMetric(FrameMetrics.SYNC_DURATION) / 1_000_000,
                "ui" to frameDuration,
                "cpu" to frameData.frameDurationCpuNanos / 1_000_000,
                "first" to frameData.rawFrameMetrics.getMetric(FrameMetrics.FIRST_DRAW_FRAME),
                "thransactionID" to PerformanceUtil.thransactionID,
                "times" to frozenTimes,
                "type" to "frozen",
                "timeThreshold" to frozenInterval,
                "costTime" to frameDuration,
            )
            UBTLogUtil.logMetric("o_frozen_frame_report", frameDuration, map)
            LogUtil.obj("CTMonitorHitch", "time: $frameDuration", map)
            FrozenFrameReporter.report()
        } else {
            val map = mapOf(
                "thransactionID" to PerformanceUtil.thransactionID,
                "type" to "frozen",
                "timeThreshold" to frozenInterval,
                "costTime" to frameDuration,
            )
            UBTLogUtil.logMetric("o_frozen_frame_report", frameDuration, map)
            LogUtil.obj("CTMonitorHitch", "time: $frameDuration", map)
        }
    }

    /**
     * Every drop3 and block event passes through here; when showToast is on, a short toast appears
     * on the top activity.
     */
    private fun logJankMetric(value: Number, map: Map<String, Any>) {
        UBTLogUtil.logMetric("o_scroll_jank", value, map)
        LogUtil.obj("CTMonitorHitch", "o_scroll_jank", map)
        if (showToast) {
            Toast.makeText(
                FoundationContextHolder.getTopActivity(),
                "当前页面滚动时出现卡顿:${map["type"]}",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Decides total, the time credited to the frame, and the overrun passed to recordFrame. A
     * frame with no overrun is credited one refresh interval and never reaches recordFrame.
     */
    private val frameListener = JankStats.OnFrameListener { frameData ->
        var total: Long
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val frameDataApi31 = frameData as FrameDataApi31
            val overrun = frameDataApi31.frameOverrunNanos
            // An overrun of five seconds or more only increments longOverrunCount; the frame is
            // credited zero time and skips recordFrame.
            if (overrun >= 5000 * 1_000_000L) {
                longOverrunCount++
                total = 0L
            } else if (overrun > 0) {
                val rawFrameMetrics = frameDataApi31.rawFrameMetrics
                val duration = frameDataApi31.frameDurationUiNanos
                // an overrun longer than the frame itself is measured against metric 13 instead
                val metric = if (overrun > duration) {
                    val realOver = duration - rawFrameMetrics.getMetric(13)
                    if (realOver < 0) 0L else realOver
                } else overrun
                recordFrame(frameDataApi31, metric, duration)
                total = duration
            } else {
                total = allowHitchTime
            }
        } else {
            // Below Android 12 the overrun is derived. At 60 Hz a 30 ms frame gives 30_000_000 -
            // 16_666_666 = 13_333_334 ns, and the frame's full duration becomes total.
            total = allowHitchTime
            val metric = frameData.frameDurationUiNanos - total
            if (metric > 0) {
                total = frameData.frameDurationUiNanos
                recordFrame(frameData, metric, total)
            }
        }
        // The first frame skips drawFrameTime and the jank count and goes to onFirstFrame instead.
        if (firstFrame) {
            firstFrame = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && frameData is FrameDataApi24) {
                onFirstFrame(frameData.rawFrameMetrics)
            }
        } else {
            drawFrameTime += total
            if (total > blockInterval * 1_000_000L && jankTracking) {
                jankCount++
                jankBlockTime += total
            }
        }
        totalFrameTime += total
        // A tracked frame counts as a scroll frame and uses up the flag. An untracked frame closes
        // the current drop run and reports it when it holds three or more frames.
        if (jankTracking) {
            if (!scrollHitchDetected) scrollHitchDetected = true
            scrollFrameTime += total
            scrollCount++
            jankTracking = false
        } else {
            if (dropFrameCount >= 3) {
                continuousDropCount++
                reportDrop3()
            }
            if (dropFrameCount > maxContinuousDrop) {
                maxContinuousDrop = dropFrameCount
            }
            dropFrameCount = 0
            dropFrameDatas.clear()
        }
        // Every frame sets frozenDetected, which only decides whether the draw hitch rate is
        // reported or replaced by -1.
        frameCount++
        if (!frozenDetected) frozenDetected = true
    }

    /**
     * These are declared after frameListener; the lambda reads them only when a frame arrives, and
     * by then construction has initialised them.
     */
    private var frameCount = 0L
    private var scrollCount = 0L
    private var longOverrunCount = 0L

    /**
     * Runs on the UI thread for each scroll change. It stamps the time and posts a
     * ScrollSettleTask, which sets jankTracking when it runs within 500 ms of that stamp.
     */
    private val mOnScrollChangedListener =
        ViewTreeObserver.OnScrollChangedListener {
            lastScrollEventTime = System.currentTimeMillis()
            handler.post(ScrollSettleTask(this@PageHitchMonitor))
        }

    /**
     * On each page-view event, sends the summary of the page stored in extraInfo, restarts
     * detection from the stopDetect callback, and then stores the current page info for the next
     * summary. The first event after enabling finds extraInfo null and only creates fresh block
     * lists.
     */
    private val mPageViewChangeListener = object : UBTBusinessManager.IUBTExtraKeyDataListener {
        override fun onResult(pageId: String?, extraMap: Map<String?, String?>) {
            if (extraInfo == null) {
                clickBlocks[PerformanceUtil.thransactionID] = mutableListOf()
                scrollBlocks[PerformanceUtil.thransactionID] = mutableListOf()
            }

            extraInfo?.let {
                stopDetect(it){
                    startDetectCallback( this@PageHitchMonitor)
                }
            }
            val map = getPageInfo().toMutableMap().apply {
                // The event's __ubt_identify value, when present, is kept as targetPageRef.
                extraMap["__ubt_identify"]?.let {
                    this["targetPageRef"] = it
                }
            }
            extraInfo = map
        }

        private fun startDetectCallback( target: PageHitchMonitor) {
            target.startDetect()
        }
    }

    /**
     * Returns overrun per thousand of elapsed time, that is, milliseconds of overrun per second:
     * 50_000_000 ns over 1000 ms gives 50. Zero time yields 0 rather than a division by zero, and
     * integer division truncates.
     */
    private fun calculateRate(fps: Long, timeMs: Long) =
        if (timeMs == 0L) 0L else fps / (timeMs * 1000)

    /**
     * One refresh interval in nanoseconds. Below Android 12 it is the value cached by attach;
     * otherwise it is read from the current display on each call, which needs window and so works
     * only after attach.
     */
    private val allowHitchTime: Long
        get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            frameInterval
        } else {
            1_000_000_000L /  window.windowManager.defaultDisplay.refreshRate.toInt()
        }

    /**
     * memoryV3 is read on the calling handler thread. SummaryReportTask builds the rest after a
     * hop through the UI thread back onto the handler, sharing summaryMap.
     */
    private fun reportFrameSummary(frameSummary: FrameSummary, pageInfo: Map<String, String>) {
        val summaryMap = mutableMapOf<String, String>()
        fetchModuleInfo("memoryV3") { summaryMap["memoryV3"] = it }
        ThreadUtils.runOnUiThread {
            handler.post(SummaryReportTask(pageInfo, this@PageHitchMonitor, frameSummary, summaryMap))
        }
    }

    /**
     * Returns null when fluency reporting is off, so the fluency key is left out. The
     * transaction's block lists are removed here, so a second call for the same ID logs a null
     * list and leaves out the click and scroll sections.
     */
    internal fun buildReport(thransactionID: String, summary: FrameSummary, page: Map<String, String>): String? {
        if (!config.isFluencyEnabled()) return null
        val json = JSONObject().apply {
            put("jankFrameBlockTime", jankBlockTime.toDouble() / 1_000_000_000) //单位s
            put("jankFrameCount", summary.jankFrameCount)
            put("scrollFrameCount", summary.scrollFrameCount)
            put("frozenFrameCount", summary.frozenFrameCount)
            put("blockFrameCount", summary.blockFrameCount)
            put("totalFrameCount", summary.totalFrameCount)
            put("drawHitchRate", summary.drawHitchRate)
            put("scrollHitchRate", summary.scrollHitchRate)
            put("drawTimeMs", summary.drawTimeMs)
            put("scrollTimeMs", summary.scrollTimeMs)
            put("scrollOverrunMs", summary.scrollOverrunMs)
            put("scrollBlockMs", summary.scrollBlockMs)
            put("scrollFrozenMs", summary.scrollFrozenMs)
            put("drop3Count", summary.drop3Count)
            put("maxContinuousDropCount", summary.maxContinuousDropCount)
            if (summary.scrollHitchRate >= 0) {
                // Maps the scroll hitch rate to frames per second, with the rate capped at 1000. A
                // rate of 50 gives 60 - 50 * 60 / 1000 = 57.0, while the -1 from sendPageSummary
                // gives -1.0.
                put("fps", 60 - minOf(summary.scrollHitchRate, 1000L) * 60.0 / 1000)
            } else {
                put("fps", -1.0)
            }

            //页面卡顿情况
            put("pageJankFrameInfo", JSONObject().apply {
                put("totalFrameCount", frameCount)
                put("totalFrameTime", summary.drawTimeMs.toDouble() / 1000)//单位s
            })

            //页面点击耗时情况
            val clicks = clickBlocks.remove(thransactionID)
            if (clicks == null) {
                LogUtil.i("CTMonitorHitch","click is null, thransactionID : $thransactionID")
            }
            clicks?.let {
                val size = it.size
                put("clickBlockCount", size)
                var totalClickBlockTime = 0L
                if (size > 0) {
                    val array = JSONArray()
                    it.forEach { block ->
                        val json1 = JSONObject().apply {
                            put("xPath", block.xPath)
                            put("bound", block.bound)
                            put("screenShot", block.screenShot)
                            put("startTs", block.startTs)
                            put("blockTs", block.blockTs)
                        }
                        totalClickBlockTime += block.blockTs
                        array.put(json1)
                    }
                    put("clickBlocksDetails", array)

                    if (ReportHelper.instance.isEnabled()) {
                        // Average in seconds. The Long division happens first, so 1000 ms over 3
                        // blocks gives 333, then 0.333.
                        ReportHelper.instance.report("o_page_summary_report",
                            (totalClickBlockTime / size / 1000.0f), "ClickJank", page, emptyMap()
                        )
                    }
                }
                put("clickBlockTime", totalClickBlockTime)
                put("pageClickInfo", JSONObject().apply {
                    put("clickBlockMillis", config.clickBlockMillis())
                })
            }

            //scroll页面卡顿情况
            val scrolls = scrollBlocks.remove(thransactionID)
            if (scrolls == null) {
                LogUtil.i("CTMonitorHitch","scroll is null, thransactionID : $thransactionID")
            }
            scrolls?.let {
                var totalScrollBlockTime = 0L
                val size = it.size
                put("scrollBlockCount", size)
                if (size > 0) {
                    val array = JSONArray()
                    it.forEach { block ->
                        val json1 = JSONObject().apply {
                            put("startTs", block.startTs)
                            put("blockTs", block.blockTs)
                        }
                        totalScrollBlockTime += block.blockTs
                        array.put(json1)
                    }
                    put("scrollBlocksDetails", array)

                    if (ReportHelper.instance.isEnabled()) {
                        // Same averaging as in the click section.
                        ReportHelper.instance.report("o_page_summary_report",
                            (totalScrollBlockTime / size / 1000.0f), "ScrollJank", page, emptyMap()
                        )
                    }
                }

                put("scrollBlockTime", totalScrollBlockTime)

                put("pageScrollInfo", JSONObject().apply {
                    put("scrollBlockMillis", config.blockMillis())
                })
            }
        }
        return json.toString()
    }

    private var scrollOverrunTotal = 0L

    private var scrollBlockTotal = 0L

    private var blockTime = 0L

    private var frozenTime = 0L

    /**
     * Clears the per-session counters. firstFrame, the drop run, frozenTimes and the block lists
     * are not touched here; they are reset elsewhere.
     */
    private fun resetData() {
        running = false
        frozenDetected = false
        scrollHitchDetected = false
        hitchTotal = 0L
        overrunTotal = 0L
        totalFrameTime = 0L
        drawFrameTime = 0L
        scrollFrameTime = 0L
        scrollOverrunTotal = 0L
        scrollBlockTotal = 0L
        blockTime = 0L
        frozenTime = 0L
        frameCount = 0L
        scrollCount = 0L
        longOverrunCount = 0L
        totalCount = 0L
        frozenCount = 0L
        jankBlockTime = 0L
        jankCount = 0L
        maxContinuousDrop = 0L
        continuousDropCount = 0L
        lastScrollEventTime = -1L
    }

    /**
     * Converts the nanosecond sums to milliseconds and builds a FrameSummary from positional
     * arguments, so their order must match its constructor. When no overrun was recorded, the
     * rates and block times are zero. No tracked frame turns the scroll rate into -1, and no frame
     * at all turns the draw rate into -1. The counters are reset right after the summary is
     * queued.
     */
    private fun sendPageSummary(extraMap: Map<String, String>?) {
        val totalTime = SystemClock.elapsedRealtime()
        val totalTimeBlock = totalFrameTime / 1_000_000
        val drawTimeBlock = drawFrameTime / 1_000_000
        val scrollTimeBlock = scrollFrameTime / 1_000_000
        val scrollRate: Pair<Long, Long>

        val scrollBlockTime: Long
        val blockTimeMs: Long
        val frozenTimeMs: Long

        if (hitchTotal > 0) {
            scrollBlockTime = scrollBlockTotal / 1_000_000
            blockTimeMs = blockTime / 1_000_000
            frozenTimeMs = frozenTime / 1_000_000
            scrollRate =
                Pair(
                    calculateRate(overrunTotal, drawTimeBlock),
                    calculateRate(scrollOverrunTotal, scrollTimeBlock)
                )
        } else {
            scrollRate = Pair(0L, 0L)
            scrollBlockTime = 0L
            blockTimeMs = 0L
            frozenTimeMs = 0L
        }
        var first = scrollRate.first
        var second = scrollRate.second
        if (!scrollHitchDetected) {
            second = -1L
        }
        if (!frozenDetected) {
            first = -1L
        }
        val report = FrameSummary(
            totalCount,
            jankCount,
            frameCount,
            scrollCount,
            frozenCount,
            longOverrunCount,
            first,
            second,
            drawTimeBlock,
            scrollTimeBlock,
            scrollBlockTime,
            blockTimeMs,
            frozenTimeMs,
            maxContinuousDrop,
            continuousDropCount
        )
        // Falls back to the current page when no stored page info was passed in.
        reportFrameSummary(report, extraMap ?: getPageInfo())
        resetData()
        lastCheckTime = totalTime
    }

    /**
     * Calls the callback only when the module exists, is a StringModuleInfo and has a non-null
     * value.
     */
    internal fun fetchModuleInfo(moduleType: String, callback: (String) -> Unit) {
        (ModuleRegistry.getModule(moduleType) as? StringModuleInfo)?.value()?.let(callback)
    }

    /**
     * pageId and pageCode hold the same current page ID; page meta entries are added last and win
     * when keys clash.
     */
    private fun getPageInfo(): Map<String, String> {
        val pageCode = PageUtil.currentPageId()
        return mutableMapOf<String, String>(
            "pageId" to pageCode,
            "pageCode" to pageCode,
            "thransactionID" to PerformanceUtil.thransactionID
        ).apply {
            putAll(UBTLogPrivateUtil.getPageMetaInfo())
        }
    }

    /**
     * All fields are in milliseconds; the breakdown stays zero where raw metrics are unavailable.
     */
    data class DropFrameData(
        val startTimeMs: Long,
        val frameDurationMs: Long,
        val unknownMs: Long = 0,
        val layoutMs: Long = 0,
        val animMs: Long = 0,
        val inputMs: Long = 0,
        val drawMs: Long = 0,
        val syncMs: Long = 0,
    )

    companion object
}
