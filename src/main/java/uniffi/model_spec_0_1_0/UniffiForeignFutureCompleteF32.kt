/*
 * Single-method JNA callback that receives a Long callbackData and a by-value F32 result struct.
 */
package uniffi.model_spec_0_1_0

import com.sun.jna.Callback

/**
 * @suppress
 */
internal fun interface UniffiForeignFutureCompleteF32: Callback {
    public fun callback(`callbackData`: Long,`result`: UniffiForeignFutureResultF32.UniffiByValue,
    )
}
