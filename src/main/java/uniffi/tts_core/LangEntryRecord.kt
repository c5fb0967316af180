/*
 * Plain record of a language code, its display name and its list of ModelEntryRecord entries.
 */
package uniffi.tts_core

data class LangEntryRecord (
    var `code`: kotlin.String, 
    var `displayName`: kotlin.String, 
    var `models`: List<ModelEntryRecord>, 
) {
    
    companion object
}
