/*
 * Groups the lexicon, polyphone and jieba file paths, the backup paths for lexicon and jieba, and
 * whether jieba gets patched.
 */
package uniffi.tts_core

public data class PolyphoneInstallPlan (
    var `lexiconPath`: kotlin.String, 
    var `lexiconBackupPath`: kotlin.String, 
    var `polyphonesPath`: kotlin.String, 
    var `jiebaPath`: kotlin.String, 
    var `jiebaBackupPath`: kotlin.String, 
    var `shouldPatchJieba`: kotlin.Boolean
) {
    companion object
}
