/*
 * Bundles the raw polyphones, the patched lexicon and jieba text, and whether the jieba text gets
 * written.
 */
package uniffi.tts_core

public data class PolyphoneInstallOutput (
    var `polyphonesRaw`: kotlin.String, 
    var `patchedLexicon`: kotlin.String, 
    var `patchedJieba`: kotlin.String, 
    var `shouldWriteJieba`: kotlin.Boolean
) {
    companion object
}
