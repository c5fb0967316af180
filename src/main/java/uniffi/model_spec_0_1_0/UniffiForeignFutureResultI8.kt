/*
 * Holds a Byte returnValue and a callStatus as a JNA struct in FieldOrder sequence; the i8
 * completion callback receives the UniffiByValue form.
 */
package uniffi.model_spec_0_1_0

import com.sun.jna.Structure

// FFI return structure for a Future.
@Structure.FieldOrder("returnValue", "callStatus")
open class UniffiForeignFutureResultI8(
    @JvmField var `returnValue`: Byte = 0.toByte(),
    @JvmField var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    /**
     * Replaces both fields with those of other; the Byte value stays within -128 to 127.
     */
    internal fun uniffiSetValue(other: UniffiForeignFutureResultI8) {
        `returnValue` = other.`returnValue`
        `callStatus` = other.`callStatus`
    }

    internal class UniffiByValue(
        `returnValue`: Byte = 0.toByte(),
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultI8(`returnValue`,`callStatus`,), Structure.ByValue
}
