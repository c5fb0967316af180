/*
 * Holds a Float returnValue and a callStatus as a JNA struct; FieldOrder fixes their native order,
 * so swapping the fields would shift what native code reads.
 */
package uniffi.model_spec_0_1_0

import com.sun.jna.Structure

// FFI return structure for a Future.
@Structure.FieldOrder("returnValue", "callStatus")
open class UniffiForeignFutureResultF32(
    @JvmField var `returnValue`: Float = 0.0f,
    @JvmField var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    internal fun uniffiSetValue(other: UniffiForeignFutureResultF32) {
        `returnValue` = other.`returnValue`
        `callStatus` = other.`callStatus`
    }

    /**
     * Structure.ByValue makes JNA pass the bytes themselves, not a pointer to them.
     */
    internal class UniffiByValue(
        `returnValue`: Float = 0.0f,
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultF32(`returnValue`,`callStatus`,), Structure.ByValue
}
