/*
 * Defines the errors raised by TtsEngine's constructor and synthesis calls: five subclasses, each
 * carrying one string and building its message as "field=value". TtsEngine passes the companion to
 * uniffiRustCallWithError, which uses lift to turn an error buffer into one of these subclasses.
 */
package uniffi.tts_core

sealed class TtsException: Exception() {
    /**
     * For example, ModelDirMissing("models") reports the message "path=models".
     */
    class ModelDirMissing(val `path`: kotlin.String) : TtsException() {
        override val message: String
            get() = "path=${ `path` }"
    }
class ModelFileMissing(val `detail`: kotlin.String) : TtsException() {
        override val message: String
            get() = "detail=${ `detail` }"
    }
class InitFailed(val `reason`: kotlin.String) : TtsException() {
        override val message: String
            get() = "reason=${ `reason` }"
    }
class InvalidArgument(val `reason`: kotlin.String) : TtsException() {
        override val message: String
            get() = "reason=${ `reason` }"
    }
class SynthesisFailed(val `reason`: kotlin.String) : TtsException() {
        override val message: String
            get() = "reason=${ `reason` }"
    }
        
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<TtsException> {
        override fun lift(error_buf: RustBuffer.ByValue): TtsException = FfiConverterTypeTtsError.lift(error_buf)
    }


}
