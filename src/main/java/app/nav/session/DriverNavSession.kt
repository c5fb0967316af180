/*
 * Coordinates the AMap on-screen navigation page, the UI-less navigation service and a record of
 * the last hand-off to an outside navigation app. State is derived on demand: visible pages come
 * from scanning ActivityStack for AmapRouteActivity instances, UI-less liveness comes from
 * UILessNavService.isAlive(), and the only stored state is the volatile externalRecord.
 * closeAllSessions clears the record, stops the UI-less session, then asks AmapNaviPage to exit
 * the route page on the main thread. The preempt methods clear the record and shut the other kind
 * before one starts, and awaitVisibleTeardown then polls the stack on the main looper until those
 * pages are destroyed.
 */
package app.nav.session

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapRouteActivity
import com.preference.driver.nav.NavEngine
import com.preference.driver.nav.NavUiMode
import com.preference.driver.nav.uiless.UILessNavService
import ctrip.common.NaviType
import kotlin.jvm.JvmStatic
import navi.monitor.NaviSession
import app.common.ActivityStack
import dormeren.DormeRenLogger

/**
 * 高德有图导航页与无图导航会话的统一协调器
 *
 * - 查询当前 UI 模式与引擎
 * - 关闭自有会话（无图 + 有图），清理外跳记录
 * - 起有图 / 起无图前收掉另一方的会话
 */
object DriverNavSession {

    /**
     * Main-looper handler shared by runOnMain and the teardown poll, so both run their work on the
     * main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 最近一次外跳记录，清理后为 null
     */
    @Volatile
    private var externalRecord: ExternalNavRecord? = null

    /** 当前 UI 模式 */
    @JvmStatic
    fun getUiMode(): NavUiMode = when {
        // Order decides the mode: a visible page beats a live UI-less session, and the external
        // record only counts when neither exists. For example, a visible page plus a record gives
        // VISIBLE.
        hasVisibleNav() -> NavUiMode.VISIBLE
        isUiLessActive() -> NavUiMode.UI_LESS
        externalRecord != null -> NavUiMode.EXTERNAL
        else -> NavUiMode.NONE
    }

    /** 当前活跃引擎（优先看有图，其次无图） */
    @JvmStatic
    fun currentEngine(): NavEngine {
        // Returns on the first element, and the list holds only navigation activities, so any
        // visible page yields AMAP.
        for (activity in getVisibleActivities()) {
            return engineOf(activity)
        }
        if (isUiLessActive()) {
            // A live UI-less session reports AMAP only when NaviSession's type is AMAP; any other
            // type gives NONE.
            return when (NaviSession.getNaviType()) {
                NaviType.AMAP -> NavEngine.AMAP
                else -> NavEngine.NONE
            }
        }
        return NavEngine.NONE
    }

    /** 扫描 Activity 栈，找出所有未 finishing 的导航 Activity */
    @JvmStatic
    fun getVisibleActivities(): List<Activity> {
        val visible = ArrayList<Activity>()
        try {
            // Iterates the refs under the ActivityStack class lock; if the scan throws, the error
            // is logged and activities gathered so far are kept.
            synchronized(ActivityStack::class.java) {
                for (ref in ActivityStack.activityRefs) {
                    // Refs whose activity is already collected yield null and are skipped.
                    val activity = ref.get()
                    if (activity != null) {
                        visible.add(activity)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("DriverNavSession", "scanActivityStackFail:$e")
        }
        // 栈顶导航 Activity 若不在栈列表中则补上
        val topActivity = ActivityStack.getTopActivity()
        if (topActivity != null && isNavActivity(topActivity)) {
            // Identity check so the top activity is never added twice when it is already in the
            // refs.
            if (visible.none { it === topActivity }) {
                visible.add(topActivity)
            }
        }
        // Final filter drops non-navigation and finishing activities, so a page mid-teardown no
        // longer counts as visible.
        return visible.filter { isNavActivity(it) && !it.isFinishing }
    }

    /** 第一个导航 Activity，没有返回 null */
    @JvmStatic
    fun getTopActivity(): Activity? = getVisibleActivities().firstOrNull()

    /** 无图当前是否活着 */
    @JvmStatic
    fun isUiLessActive(): Boolean = UILessNavService.isAlive()

    /** 有图当前是否在人前 */
    @JvmStatic
    fun hasVisibleNav(): Boolean = getVisibleActivities().isNotEmpty()

    /** 判断某个 Activity 是否为导航页 */
    @JvmStatic
    fun isNavActivity(activity: Activity?): Boolean = engineOf(activity) != NavEngine.NONE

    /** 判断某个 Activity 属于哪个引擎 */
    @JvmStatic
    fun engineOf(activity: Activity?): NavEngine = when (activity) {
        is AmapRouteActivity -> NavEngine.AMAP
        else -> NavEngine.NONE
    }

    /** 任何自有会话是否存在 */
    @JvmStatic
    fun hasAnyNav(): Boolean = hasVisibleNav() || isUiLessActive()

    /** 最近一次外跳记录 */
    @JvmStatic
    fun getExternalRecord(): ExternalNavRecord? = externalRecord

    /**
     * 关自有所有会话
     *
     * 关闭顺序：
     * 1. 先清掉外跳记录
     * 2. 再关无图
     * 3. 最后关有图
     *
     * @param context 业务上下文
     * @param reason 文本记录，写入日志
     * @return 一次关闭的结果
     */
    @JvmStatic
    fun closeAllSessions(context: Context?, reason: String): NavCloseResult {
        val hadExternal = externalRecord != null
        // Taken before anything is closed, so the result reports what existed on entry.
        val hadNav = hasAnyNav()
        if (hadExternal) {
            clearExternalNav(reason)
        }

        if (!hadNav) {
            log(
                "CLOSE_ALL_NOOP",
                "reason=$reason 没有自有导航会话" + (if (hadExternal) "（已清外跳记录）" else "")
            )
            // Arguments follow the same order as the final return: with nothing of our own to
            // close, the call counts as successfully dispatched.
            return NavCloseResult(false, false, false, true, hadExternal)
        }

        var closedVisible = false
        var closedUILess = false
        var eventDispatched = false

        try {
            // The UI-less session stops before the visible page; if closeUiLess throws,
            // closeVisible is skipped and eventDispatched stays false.
            closedUILess = closeUiLess(context, reason)
            closedVisible = closeVisible(reason)
            eventDispatched = true
        } catch (e: Exception) {
            Log.e("DriverNavSession", "closeAllFail:$e")
            DormeRenLogger.logError(
                "SERVICE",
                "CLOSE_ALL_FAIL",
                "${e.message}",
                e
            )
        }

        log(
            "CLOSE_ALL",
            "reason=$reason closedVisible=$closedVisible closedUILess=$closedUILess clearedExternalNav=$hadExternal success=$eventDispatched"
        )
        return NavCloseResult(hadNav, closedVisible, closedUILess, eventDispatched, hadExternal)
    }

    /**
     * 关无图导航（只关无图，不动有图）
     */
    @JvmStatic
    fun closeUiLess(context: Context?, reason: String): Boolean {
        // Returns false without logging when the service is not alive; otherwise the result is
        // whatever stopNavi reports.
        if (!isUiLessActive()) {
            return false
        }
        log("CLOSE_UILESS", "reason=$reason session=${UILessNavService.describeLauncher()}")
        return UILessNavService.stopNavi(context, reason)
    }

    /**
     * 关有图导航（只关有图，不动无图）
     */
    @JvmStatic
    fun closeVisible(reason: String): Boolean {
        val activities = getVisibleActivities()
        if (activities.isEmpty()) {
            return false
        }
        log("CLOSE_VISIBLE", "reason=$reason pages=${activities.map { it.javaClass.simpleName }}")
        // Off the main thread the exit is only posted, so true means the exit was requested, not
        // that the pages are gone.
        runOnMain { exitRouteActivity2() }
        return true
    }

    /**
     * 起有图前调用：先清外跳记录，再收掉已有的无图会话
     *
     * @param context 业务上下文
     * @return true 若确实收掉了无图会话
     */
    @JvmStatic
    fun preemptForVisible(context: Context?, reason: String): Boolean {
        // The record is cleared even when no UI-less session runs, so starting a visible page
        // always drops an earlier hand-off.
        clearExternalNav(reason)
        log("VISIBLE_UP", "reason=$reason ${describeState()}")
        if (!isUiLessActive()) {
            return false
        }
        log("PREEMPT_FOR_VISIBLE", "reason=$reason 起有图前先收掉无图会话 ${describeState()}")
        return closeUiLess(context, reason)
    }

    /**
     * 起无图前调用：先清外跳记录，再收掉可见导航页
     *
     * @return true 若确实收掉了有图会话
     */
    @JvmStatic
    fun preemptForUiLess(reason: String): Boolean {
        // Clears the record unconditionally; true means closeVisible requested the exit.
        clearExternalNav(reason)
        if (!hasVisibleNav()) {
            return false
        }
        log("PREEMPT_FOR_UILESS", "reason=$reason 起无图前先收掉可见导航页 ${describeState()}")
        return closeVisible(reason)
    }

    /**
     * 等栈中的导航页全部销毁后再回调 [onReady]，超时也回调
     * - 在主线程每 50ms 检查一次
     */
    @JvmStatic
    fun awaitVisibleTeardown(timeoutMs: Long, onReady: () -> Unit) {
        // Unlike getVisibleActivities, this keeps finishing activities, so waiting lasts until
        // they leave the stack; with none, onReady runs at once on the caller's thread.
        val pending = scanNavActivities()
        if (pending.isEmpty()) {
            onReady()
            return
        }
        log(
            "PREEMPT_WAIT",
            "有图导航页还在 teardown，等它释放单例 pending=${pending.map { it.javaClass.simpleName }} timeout=${timeoutMs}ms"
        )
        val startAt = SystemClock.elapsedRealtime()
        // Each pass either calls onReady and stops or reschedules itself 50 ms later, so onReady
        // runs once. With timeoutMs 200 and a page that never leaves, passes run at about 0, 50,
        // 100, 150 and 200 ms, and the last one gives up.
        mainHandler.post(object : Runnable {
            override fun run() {
                val left = scanNavActivities()
                if (left.isEmpty()) {
                    log("PREEMPT_WAIT_DONE", "有图导航页已退出 wait=${SystemClock.elapsedRealtime() - startAt}ms")
                    onReady()
                    return
                }
                // elapsedRealtime is monotonic, so clock changes do not affect the wait; a timeout
                // of zero or less gives up on the first pass.
                if (SystemClock.elapsedRealtime() - startAt >= timeoutMs) {
                    DormeRenLogger.logWarning(
                        "SERVICE",
                        "PREEMPT_WAIT_TIMEOUT",
                        "等 ${timeoutMs}ms 仍有导航页未销毁 left=${left.map { it.javaClass.simpleName }}，按超时继续"
                    )
                    onReady()
                    return
                }
                mainHandler.postDelayed(this, 50L)
            }
        })
    }

    /**
     * 外跳：先关自有会话，再登记外跳记录
     *
     * @return 关闭自有会话的结果
     */
    @JvmStatic
    @JvmOverloads
    fun registerExternalNav(
        context: Context?,
        app: String,
        packageName: String?,
        oid: String?,
        latitude: Double?,
        longitude: Double?,
        reason: String
    ): NavCloseResult {
        // Must run before the assignment below, because closeAllSessions clears externalRecord and
        // would erase the new record.
        val closeResult = closeAllSessions(context, "$reason:$app")
        // A null packageName or oid is stored as an empty string; launchedAt is wall-clock
        // milliseconds.
        externalRecord = ExternalNavRecord(
            app,
            packageName ?: "",
            oid ?: "",
            latitude,
            longitude,
            System.currentTimeMillis()
        )
        log(
            "EXTERNAL_NAV",
            "app=$app pkg=$packageName oid=$oid to=$latitude,$longitude 已收自有会话=$closeResult"
        )
        return closeResult
    }

    /**
     * 清掉外跳记录
     */
    @JvmStatic
    fun clearExternalNav(reason: String) {
        // No record means nothing is logged.
        val old = externalRecord ?: return
        externalRecord = null
        log("EXTERNAL_NAV_CLEARED", "reason=$reason previous=${old.app}@${old.launchedAt}")
    }

    /** 在主线程执行闭包 */
    private fun runOnMain(block: () -> Unit) {
        // On the main thread the block runs inline, so closeVisible then exits the page
        // synchronously.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }

    /**
     * 调高德 AmapNaviPage 关闭其可见导航页
     */
    private fun exitRouteActivity2() {
        try {
            val naviPage = AmapNaviPage.getInstance()
            // Failures are only logged; closeVisible has already returned true by then.
            naviPage.exitRouteActivity()
        } catch (e: Exception) {
            Log.e("DriverNavSession", "closeVisibleNavFail:$e")
        }
    }

    /** 描述当前会话状态，用于日志 */
    @JvmStatic
    fun describeState(): String {
        val visible = getVisibleActivities()
        val visibleNames = visible.joinToString(",") { it.javaClass.simpleName }
        // Read once so the record shown stays consistent if another thread clears it while the
        // string is built.
        val ext = externalRecord
        return "uiMode=${getUiMode()} engine=${currentEngine()} visiblePages=[$visibleNames] " +
                "uiLess=${UILessNavService.describeLauncher()} " +
                "external=${ext?.let { "${it.app}@${it.launchedAt} oid=${it.oid}" } ?: "none"} " +
                "globalInNavi=${NaviSession.isInNavi()}"
    }

    private fun log(event: String, message: String) {
        // Every event from this coordinator goes to DormeRenLogger at debug level under SERVICE.
        DormeRenLogger.debug("SERVICE", event, message)
    }

    /** 扫描 Activity 栈中的导航 Activity（含 finishing 的） */
    private fun scanNavActivities(): List<Activity> {
        val result = ArrayList<Activity>()
        try {
            synchronized(ActivityStack::class.java) {
                ActivityStack.activityRefs.forEach { ref ->
                    ref.get()?.let { result.add(it) }
                }
            }
        } catch (e: Exception) {
            Log.e("DriverNavSession", "scanActivityStackForTeardownFail:$e")
        }
        // Filtered after the lock is released; finishing activities are kept on purpose.
        return result.filter { isNavActivity(it) }
    }
}
