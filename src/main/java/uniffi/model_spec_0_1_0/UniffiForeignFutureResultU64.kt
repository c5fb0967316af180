/*
 * JNA structure that a foreign future fills with its result: a 64-bit Long returnValue, then a
 * callStatus, laid out in the order that FieldOrder sets.
 */
package uniffi.model_spec_0_1_0

import com.sun.jna.Structure

// FFI return structure for a Future.
@Structure.FieldOrder("returnValue", "callStatus")
open class UniffiForeignFutureResultU64(
    @JvmField var `returnValue`: Long = 0.toLong(),
    @JvmField var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    /**
     * Takes both fields from other, so a result passed by value can be stored in this one.
     */
    internal fun uniffiSetValue(other: UniffiForeignFutureResultU64) {
        `returnValue` = other.`returnValue`
        `callStatus` = other.`callStatus`
    }

    /**
     * The Structure.ByValue marker makes JNA pass this struct by value instead of as a pointer.
     */
    internal class UniffiByValue(
        `returnValue`: Long = 0.toLong(),
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultU64(`returnValue`,`callStatus`,), Structure.ByValue
}
