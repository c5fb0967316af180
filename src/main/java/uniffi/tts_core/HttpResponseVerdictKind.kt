/*
 * The three outcomes an HttpResponseVerdict can carry in its kind field.
 */
package uniffi.tts_core

enum class HttpResponseVerdictKind {
    
    USE_RESPONSE,
    TREAT_AS_COMPLETE,
    RESTART_FROM_ZERO;
    companion object
}
