/*
 * Native result slot for an asynchronous call that returns nothing: only the call status, laid out
 * as one JNA struct field.
 */
package uniffi.model_spec_0_1_0

import com.sun.jna.Structure

@Structure.FieldOrder("callStatus")
open class UniffiForeignFutureResultVoid(
    @JvmField var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    internal class UniffiByValue(
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureResultVoid(`callStatus`,), Structure.ByValue
}
