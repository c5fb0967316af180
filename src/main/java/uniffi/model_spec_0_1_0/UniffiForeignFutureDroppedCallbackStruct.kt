/*
 * Pairs a Long handle with a nullable UniffiForeignFutureDroppedCallback in a JNA struct whose
 * native layout follows the FieldOrder sequence, handle first.
 */
package uniffi.model_spec_0_1_0

import com.sun.jna.Structure

// Handle plus the callback to invoke when the foreign future got dropped.
@Structure.FieldOrder("handle", "free")
internal open class UniffiForeignFutureDroppedCallbackStruct(
    @JvmField internal var `handle`: Long = 0.toLong(),
    @JvmField internal var `free`: UniffiForeignFutureDroppedCallback? = null,
) : Structure() {
    internal fun uniffiSetValue(other: UniffiForeignFutureDroppedCallbackStruct) {
        `handle` = other.`handle`
        `free` = other.`free`
    }

    /**
     * UniffiByValue makes JNA pass the struct's contents rather than a pointer; both fields
     * default to 0 and null.
     */
    internal class UniffiByValue(
        `handle`: Long = 0.toLong(),
        `free`: UniffiForeignFutureDroppedCallback? = null,
    ): UniffiForeignFutureDroppedCallbackStruct(`handle`,`free`,), Structure.ByValue
}
