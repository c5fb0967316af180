/*
 * Holds a Long returnValue and a callStatus, laid out by JNA in FieldOrder sequence. The i64
 * completion callback takes the UniffiByValue form, which JNA passes by contents.
 */
package uniffi.model_spec_0_1_0

import com.sun.jna.Structure

// FFI return structure for a Future.
@Structure.FieldOrder("returnValue", "callStatus")
open class UniffiForeignFutureResultI64(
    @JvmField var `returnValue`: Long = 0.toLong(),
    @JvmField var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    internal fun uniffiSetValue(other: UniffiForeignFutureResultI64) {
        `returnValue` = other.`returnValue`
        `callStatus` = other.`callStatus`
    }

    /**
     * Defaults are 0L and a new UniffiRustCallStatus.ByValue.
     */
    internal class UniffiByValue(
        `returnValue`: Long = 0.toLong(),
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultI64(`returnValue`,`callStatus`,), Structure.ByValue
}
