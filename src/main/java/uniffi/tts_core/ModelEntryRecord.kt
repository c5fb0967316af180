/*
 * Mutable record describing one model by id, name, engine string and unsigned sizeMb.
 */
package uniffi.tts_core

data class ModelEntryRecord(
    var `id`: kotlin.String, 
    var `name`: kotlin.String, 
    var `engine`: kotlin.String, 
    var `sizeMb`: kotlin.UInt
) {
    companion object
}
