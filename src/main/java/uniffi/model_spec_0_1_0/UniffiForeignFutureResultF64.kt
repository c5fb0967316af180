/*
 * Holds a Double returnValue followed by a callStatus in a JNA struct; JNA lays the fields out in
 * FieldOrder sequence, so this order must match the native side.
 */
package uniffi.model_spec_0_1_0

import com.sun.jna.Structure

// FFI return structure for a Future.
@Structure.FieldOrder("returnValue", "callStatus")
open class UniffiForeignFutureResultF64(
    @JvmField var `returnValue`: Double = 0.0.toDouble(),
    @JvmField var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    /**
     * Assigns both fields from other, returnValue first and then callStatus.
     */
    internal fun uniffiSetValue(other: UniffiForeignFutureResultF64) {
        `returnValue` = other.`returnValue`
        `callStatus` = other.`callStatus`
    }

    internal class UniffiByValue(
        `returnValue`: Double = 0.0.toDouble(),
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultF64(`returnValue`,`callStatus`,), Structure.ByValue
}
