package perf.block

import android.os.Looper
import ctrip.foundation.util.UBTLogUtil
import java.util.UUID

/**
 * Reports what the main thread was doing during a frozen frame: blockToken() names the frozen
 * frame, report() sends the main thread's stack under that name.
 */
object FrozenFrameReporter {
    @Volatile
    private var token: String = ""

    @JvmStatic
    fun blockToken(): String {
        token = UUID.randomUUID().toString()
        return token
    }

    @JvmStatic
    fun report() {
        val stack = Looper.getMainLooper().thread.stackTrace.joinToString("\n") { it.toString() }
        UBTLogUtil.logDevTrace("o_frozen_frame_stack", mapOf("blockToken" to token, "stack" to stack))
    }
}
