/*
 * Exposes eight numeric error codes, each through its own getter. Each getter returns a private
 * value equal to the number in its name, so callers read the codes only through these functions.
 */
package shark.api

/**
 * 错误码常量
 *
 */
object ErrorCodes {
    fun getErrorCode11106(): Int {
        return errorCode11106
    }

    fun getErrorCode11104(): Int {
        return errorCode11104
    }

    fun getErrorCode11300(): Int {
        return errorCode11300
    }

    fun getErrorCode11114(): Int {
        return errorCode11114
    }

    fun getErrorCode11116(): Int {
        return errorCode11116
    }

    fun getErrorCode11200(): Int {
        return errorCode11200
    }

    fun getErrorCode11120(): Int {
        return errorCode11120
    }

    fun getErrorCode11118(): Int {
        return errorCode11118
    }

    private const val errorCode11106 = 11106
    private const val errorCode11104 = 11104
    /**
     * A plain val rather than const, unlike the other codes, but its getter returns the same
     * number either way.
     */
    private val errorCode11300 = 11300
    private const val errorCode11114 = 11114
    private const val errorCode11116 = 11116
    private const val errorCode11200 = 11200
    private const val errorCode11120 = 11120
    private const val errorCode11118 = 11118
}
