/*
 * JNA callback type that takes a Long handle and returns nothing.
 */
package uniffi.model_spec_0_1_0

import com.sun.jna.Callback

/**
 * @suppress
 */
interface UniffiCallbackInterfaceFree : Callback {
    fun callback(handle: Long)
}
