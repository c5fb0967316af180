package dormeren

import android.util.Log
import ctrip.foundation.storage.CTKVStorage

/**
 * 测试闸门：开启时为「模拟导航 + 语音」，关闭时为「真实导航 + 静音」。
 *
 * 开关保存在 [CTKVStorage] 的 `DormeRenConfig` 下的 `testGate` 中，这里只做读取。
 */
object DormeRenTestGate {

    /**
     * 返回当前 gate 值的日志可读描述。
     */
    @JvmStatic
    fun describeGate(): String {
        return if (isTestGateOn()) "GATE_ON(simulate+voice)" else "GATE_OFF(real+silent)"
    }

    /**
     * 读取 [CTKVStorage] 持久化的 gate 开关。
     *
     * 默认值 false（真实导航 + 静音）。读取失败时返回 false。
     */
    @JvmStatic
    fun isTestGateOn(): Boolean {
        return readTestGate()
    }

    /**
     * 从 CTKVStorage `DormeRenConfig` 节点读 `testGate`，读取失败时回退 false。
     */
    @JvmStatic
    fun readTestGate(): Boolean {
        return try {
            // Read on every call with no caching, so a stored change applies at once.
            CTKVStorage.getInstance().getBoolean("DormeRenConfig", "testGate", false)
        } catch (e: Exception) {
            // Any read failure counts as off, same as an unset value.
            Log.e("DormeRenTestGate", "readFail:$e")
            false
        }
    }
}
