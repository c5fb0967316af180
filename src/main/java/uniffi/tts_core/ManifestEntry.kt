/*
 * Describes one manifest entry by its path, entryType string and unsigned ULong size.
 */
package uniffi.tts_core

data class ManifestEntry(
    var `path`: kotlin.String, 
    var `entryType`: kotlin.String, 
    var `size`: kotlin.ULong
) {
    companion object
}
