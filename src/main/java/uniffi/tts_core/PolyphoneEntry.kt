/*
 * Mutable record pairing one word with its list of pinyin strings.
 */
package uniffi.tts_core

data class PolyphoneEntry (
    var `word`: kotlin.String, 
    var `pinyin`: kotlin.collections.List<kotlin.String>, 
) {
    companion object
}
