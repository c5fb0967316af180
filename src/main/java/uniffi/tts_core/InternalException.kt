/*
 * Exception type that carries only a message string and no cause.
 */
package uniffi.tts_core

class InternalException(message: String) : kotlin.Exception(message)
