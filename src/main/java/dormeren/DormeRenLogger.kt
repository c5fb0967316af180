/*
 * Routes diagnostic messages tagged "DormeRen" to Android Log. Every public entry point first
 * checks Env.isTestEnv() and returns at once outside a test environment. Messages are built by
 * formatMessage from bracketed engine and event labels. logRateLimited keeps a shared per-key
 * timestamp map that clearRateLimitHistory resets.
 */
package dormeren

import android.util.Log
import ctrip.android.basebusiness.env.Env
import java.util.concurrent.ConcurrentHashMap

object DormeRenLogger {

    private const val TAG = "DormeRen"

    /**
     * Last accepted time in milliseconds for each "engine:event" key, held in a concurrent map
     * shared by all callers of the singleton.
     */
    private val lastLogTimes = ConcurrentHashMap<String, Long>()

    /**
     * 记录错误日志，可附带异常
     * 仅在测试环境输出日志
     */
    @JvmStatic
    @JvmOverloads
    fun logError(engine: String, event: String, message: String = "", throwable: Throwable? = null) {
        if (!isTestEnvironment()) {
            return
        }

        val msg = formatMessage(engine, event, message)
        if (throwable != null) {
            Log.e(TAG, msg, throwable)
        } else {
            Log.e(TAG, msg)
        }
    }

    /**
     * 调试事件：仅在测试环境下格式化消息
     */
    @JvmStatic
    @JvmOverloads
    fun debug(engine: String, event: String, message: String) {
        if (!isTestEnvironment()) {
            return
        }

        formatMessage(engine, event, message)
    }

    private fun formatMessage(engine: String, event: String, message: String): String {
        // Example: engine "Nav" and event "Start" give "[Nav][Start]" with an empty message, and
        // "[Nav][Start] ok" with message "ok".
        return if (message.isEmpty()) {
            "[$engine][$event]"
        } else {
            "[$engine][$event] $message"
        }
    }

    /**
     * 检测是否处于测试环境
     */
    @JvmStatic
    fun isTestEnvironment(): Boolean {
        return Env.isTestEnv()
    }

    /**
     * 带频率限制的日志记录：同一 engine:event 在 1 秒内只记录一次，force 为 true 时不限制
     * 仅在测试环境生效
     */
    @JvmStatic
    @JvmOverloads
    fun logRateLimited(engine: String, event: String, message: String, force: Boolean = false) {
        if (!isTestEnvironment()) {
            return
        }

        val key = "$engine:$event"
        val now = System.currentTimeMillis()
        // A missing key counts as time 0, so the first call for a key passes. With the last call
        // at 5000 and now at 5600, the gap of 600 is under 1000 and the call is skipped.
        val shouldLog = force || (now - (lastLogTimes[key] ?: 0L) >= 1000L)

        if (shouldLog) {
            // The timestamp moves only on accepted calls, so skipped calls do not extend the
            // window.
            lastLogTimes[key] = now
            formatMessage(engine, event, message)
        }
    }

    /**
     * 清理频率限制历史记录
     */
    @JvmStatic
    fun clearRateLimitHistory() {
        lastLogTimes.clear()
    }

    /**
     * 测试环境下记录TTS日志
     */
    @JvmStatic
    fun logTts(engine: String, text: String?) {
        if (!isTestEnvironment() || text.isNullOrEmpty()) {
            return
        }
        formatMessage(engine, "TTS", text)
    }

    /**
     * 测试环境下记录警告级别事件
     */
    @JvmStatic
    @JvmOverloads
    fun logWarning(engine: String, event: String, message: String) {
        if (!isTestEnvironment()) {
            return
        }

        val msg = formatMessage(engine, event, message)
        Log.w(TAG, msg)
    }
}
