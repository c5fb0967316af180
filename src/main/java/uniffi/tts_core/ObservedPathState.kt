/*
 * Mutable record of one path's entry type, existence and size.
 */
package uniffi.tts_core

data class ObservedPathState (
    var `path`: kotlin.String, 
    var `entryType`: kotlin.String, 
    var `exists`: kotlin.Boolean, 
    var `size`: kotlin.ULong, 
) {
    companion object
}
