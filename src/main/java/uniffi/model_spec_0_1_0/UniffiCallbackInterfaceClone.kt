/*
 * JNA callback type that takes a Long handle and returns a Long.
 */
package uniffi.model_spec_0_1_0

import com.sun.jna.Callback

/**
 * @suppress
 */
interface UniffiCallbackInterfaceClone : Callback {
    fun callback(
            `handle`: Long,
        ): Long
}
