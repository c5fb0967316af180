package uniffi.tts_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Wraps a Rust-side engine handle. callCounter starts at 1 for the object itself, and each
 * in-flight call adds one. The handle is freed when the count reaches zero.
 */
open class TtsEngine: Disposable, AutoCloseable, TtsEngineInterface
{

    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // Registers a cleaner so the handle is still freed if destroy() is never called. The
        // action holds only the handle, not this object.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // A handle of 0 marks a fake object. The clean action skips it, and every method call
        // throws in uniffiCloneHandle.
        this.handle = 0
        this.cleanable = null
    }

    // If the Rust constructor fails, TtsException is thrown before any handle or cleaner exists.
    constructor(modelDir: kotlin.String, configJson: kotlin.String, numThreads: kotlin.Int) :
        this(UniffiWithHandle, 
    uniffiRustCallWithError(TtsException) { _status ->
        UniffiLib.uniffi_tts_core_fn_constructor_ttsengine_new(FfiConverterString.lower(modelDir), FfiConverterString.lower(configJson), FfiConverterInt.lower(numThreads),_status)
}
    )
    /**
     * The Rust-side handle backing this instance. Read-only.
     */
    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    // Zero means the handle has been freed, and no further calls are allowed.
    private val callCounter = AtomicLong(1)

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // This runs only when no call is in flight. Otherwise the last call's finally
                // block frees the handle.
                cleanable?.clean()
            }
        }
    }

    // destroy() is idempotent, so repeated close() calls are harmless.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Refusing to increment past Long.MAX_VALUE keeps the counter from wrapping to a
            // negative value.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block gets a fresh clone from uniffiCloneHandle, not the stored handle.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            uniffiRustCall { status ->
                UniffiLib.uniffi_tts_core_fn_free_ttsengine(handle, status)
            }
        }
    }

    override fun sampleRate()
        : kotlin.UInt =
            FfiConverterUInt.lift(
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_tts_core_fn_method_ttsengine_sample_rate(it, _status)
}
    }
)
override fun setFadeInEnabled(`enabled`: kotlin.Boolean)
        =
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_tts_core_fn_method_ttsengine_set_fade_in_enabled(it, FfiConverterBoolean.lower(`enabled`),_status)
}
    }
override fun setPolyphoneClassificationEnabled(`enabled`: kotlin.Boolean)
        =
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_tts_core_fn_method_ttsengine_set_polyphone_classification_enabled(it, FfiConverterBoolean.lower(`enabled`),_status)
}
    }
override fun setPostprocessEnabled(`enabled`: kotlin.Boolean)
        =
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_tts_core_fn_method_ttsengine_set_postprocess_enabled(it, FfiConverterBoolean.lower(`enabled`),_status)
}
    }
override fun setPreprocessEnabled(`enabled`: kotlin.Boolean)
        =
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_tts_core_fn_method_ttsengine_set_preprocess_enabled(it, FfiConverterBoolean.lower(`enabled`),_status)
}
    }
@Throws(TtsException::class)override fun synthesize(`text`: kotlin.String, `speakerId`: kotlin.Int, `speed`: kotlin.Float)
        : AudioData =
            FfiConverterTypeAudioData.lift(
    callWithHandle {
    uniffiRustCallWithError(TtsException) { _status ->
    UniffiLib.uniffi_tts_core_fn_method_ttsengine_synthesize(it, FfiConverterString.lower(`text`), FfiConverterInt.lower(`speakerId`), FfiConverterFloat.lower(`speed`),_status)
}
    }
)
// Returns nothing. Audio is delivered through callback while the Rust call runs.
@Throws(TtsException::class)override fun synthesizeStreaming(`text`: kotlin.String, `lang`: kotlin.String, `speakerId`: kotlin.Int, `speed`: kotlin.Float, `clausePauseMs`: kotlin.UInt, `targetRms`: kotlin.Float, `minGain`: kotlin.Float, `maxGain`: kotlin.Float, `fadeInMs`: kotlin.UInt, `callback`: TtsStreamCallback)
        =
    callWithHandle {
    uniffiRustCallWithError(TtsException) { _status ->
    UniffiLib.uniffi_tts_core_fn_method_ttsengine_synthesize_streaming(it, FfiConverterString.lower(`text`), FfiConverterString.lower(`lang`), FfiConverterInt.lower(`speakerId`), FfiConverterFloat.lower(`speed`), FfiConverterUInt.lower(`clausePauseMs`), FfiConverterFloat.lower(`targetRms`), FfiConverterFloat.lower(`minGain`), FfiConverterFloat.lower(`maxGain`), FfiConverterUInt.lower(`fadeInMs`), FfiConverterTypeTtsStreamCallback.lower(`callback`),_status)
}
    }
@Throws(TtsException::class)override fun synthesizeText(`text`: kotlin.String, `lang`: kotlin.String, `speakerId`: kotlin.Int, `speed`: kotlin.Float, `sentencePauseMs`: kotlin.UInt, `targetRms`: kotlin.Float, `minGain`: kotlin.Float, `maxGain`: kotlin.Float)
        : AudioData =
            FfiConverterTypeAudioData.lift(
    callWithHandle {
    uniffiRustCallWithError(TtsException) { _status ->
    UniffiLib.uniffi_tts_core_fn_method_ttsengine_synthesize_text(it, FfiConverterString.lower(`text`), FfiConverterString.lower(`lang`), FfiConverterInt.lower(`speakerId`), FfiConverterFloat.lower(`speed`), FfiConverterUInt.lower(`sentencePauseMs`), FfiConverterFloat.lower(`targetRms`), FfiConverterFloat.lower(`minGain`), FfiConverterFloat.lower(`maxGain`),_status)
}
    }
)
    
    

    fun uniffiCloneHandle(): Long {
        // Every method goes through callWithHandle and reaches this check, so NoHandle objects
        // fail on any call.
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_tts_core_fn_clone_ttsengine(handle, status)
        }
    }

    

    
    

                companion object {}
}
