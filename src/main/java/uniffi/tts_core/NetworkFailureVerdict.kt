/*
 * Mutable record holding one NetworkFailureVerdictKind as its only field.
 */
package uniffi.tts_core

data class NetworkFailureVerdict (
    var `kind`: NetworkFailureVerdictKind, 
) {
    companion object
}
