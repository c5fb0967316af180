/*
 * Wraps a native playback queue, reached through a Long handle, and forwards each queue operation
 * across the FFI, lifting the results into lists of TtsPlaybackCommand or a snapshot. Lifetime is
 * tracked by callCounter. It starts at 1 for the owner, each call raises it for its duration, and
 * destroy drops the owner's 1. Whichever decrement reaches zero runs the cleanable, which frees
 * the native handle through UniffiCleanAction. Each native call receives a fresh clone of the
 * handle rather than the stored one.
 */
package uniffi.tts_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

public open class TtsPlaybackQueue: Disposable, AutoCloseable, TtsPlaybackQueueInterface {
    protected val handle: kotlin.Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Zero means destroyed and no new calls may start. For example, two concurrent calls raise it
     * to 3, destroy lowers it to 2, and when both calls finish it reaches 0 and triggers cleanup.
     */
    private val callCounter: AtomicLong = AtomicLong(1L)

    // Keeps the object alive for the duration of the call by holding a reference count
    internal inline fun <R> callWithHandle(block: (handle: kotlin.Long) -> R): R {
        // A compare-and-set loop is used instead of a plain increment so that a counter already at
        // zero is never revived; the loop retries when another thread changes the count first.
        while (true) {
            val current = callCounter.get()
            if (current == 0L) {
                throw kotlin.IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // Refuses to increment past Long.MAX_VALUE so the count cannot wrap around.
            if (current == kotlin.Long.MAX_VALUE) {
                throw kotlin.IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(current, current + 1L)) {
                break
            }
        }

        return try {
            // The block gets a cloned handle, so each native call works on its own reference.
            block(this.uniffiCloneHandle())
        } finally {
            val afterDecrement = callCounter.decrementAndGet()
            // If destroy ran while this call was in flight, the last call to finish is the one
            // that releases the native object.
            if (afterDecrement == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Constructor for when the user wants to pass in a pre-constructed handle
    public constructor(withHandle: UniffiWithHandle, handle: kotlin.Long) {
        this.handle = handle
        // Registering with the cleaner ties freeing of the handle to this wrapper, so cleanup
        // happens even if close is never called.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * Each queue method lowers its arguments, calls the matching native function inside
     * callWithHandle, and lifts the returned sequence into TtsPlaybackCommand objects.
     */
    override fun `cancelTask`(`taskId`: kotlin.String): List<TtsPlaybackCommand> = FfiConverterSequenceTypeTtsPlaybackCommand.lift(
    callWithHandle {
        uniffiRustCall() { _status: UniffiRustCallStatus ->
    UniffiLib.uniffi_tts_core_fn_method_ttsplaybackqueue_cancel_task(
            it,
            FfiConverterString.lower(`taskId`),
            _status)
}
    }
)
    
    override fun `clear`(): List<TtsPlaybackCommand> = FfiConverterSequenceTypeTtsPlaybackCommand.lift(
    callWithHandle {
        uniffiRustCall() { _status: UniffiRustCallStatus ->
    UniffiLib.uniffi_tts_core_fn_method_ttsplaybackqueue_clear(
            it,
            _status)
}
    }
)
    
    /**
     * Repeated or concurrent closes are harmless, because destroy acts only on its first call.
     */
    @Synchronized
    override fun `close`() {
        this.destroy()
    }
    
    override fun `onTaskCancelled`(`taskId`: kotlin.String): List<TtsPlaybackCommand> = FfiConverterSequenceTypeTtsPlaybackCommand.lift(
    callWithHandle {
        uniffiRustCall() { _status: UniffiRustCallStatus ->
    UniffiLib.uniffi_tts_core_fn_method_ttsplaybackqueue_on_task_cancelled(
            it,
            FfiConverterString.lower(`taskId`),
            _status)
}
    }
)
    
    override fun `onTaskCompleted`(`taskId`: kotlin.String): List<TtsPlaybackCommand> = FfiConverterSequenceTypeTtsPlaybackCommand.lift(
    callWithHandle {
        uniffiRustCall() { _status: UniffiRustCallStatus ->
    UniffiLib.uniffi_tts_core_fn_method_ttsplaybackqueue_on_task_completed(
            it,
            FfiConverterString.lower(`taskId`),
            _status)
}
    }
)
    
    override fun `onTaskFailed`(`taskId`: kotlin.String): List<TtsPlaybackCommand> = FfiConverterSequenceTypeTtsPlaybackCommand.lift(
    callWithHandle {
        uniffiRustCall() { _status: UniffiRustCallStatus ->
    UniffiLib.uniffi_tts_core_fn_method_ttsplaybackqueue_on_task_failed(
            it,
            FfiConverterString.lower(`taskId`),
            _status)
}
    }
)
    
    override fun `onTaskSynthesisCompleted`(`taskId`: kotlin.String): List<TtsPlaybackCommand> = FfiConverterSequenceTypeTtsPlaybackCommand.lift(
    callWithHandle {
        uniffiRustCall() { _status: UniffiRustCallStatus ->
    UniffiLib.uniffi_tts_core_fn_method_ttsplaybackqueue_on_task_synthesis_completed(
            it,
            FfiConverterString.lower(`taskId`),
            _status)
}
    }
)
    
    override fun `snapshot`(): TtsPlaybackQueueSnapshot = FfiConverterTypeTtsPlaybackQueueSnapshot.lift(
    callWithHandle {
        uniffiRustCall() { _status: UniffiRustCallStatus ->
    UniffiLib.uniffi_tts_core_fn_method_ttsplaybackqueue_snapshot(
            it,
            _status)
}
    }
)
    
    /**
     * Calls already in flight keep the counter above zero, so the native object outlives destroy
     * until the last of them finishes.
     */
    override fun `destroy`() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }
    
    override fun `submitTask`(`task`: TtsPlaybackTask): List<TtsPlaybackCommand> = FfiConverterSequenceTypeTtsPlaybackCommand.lift(
    callWithHandle {
        uniffiRustCall() { _status: UniffiRustCallStatus ->
    UniffiLib.uniffi_tts_core_fn_method_ttsplaybackqueue_submit_task(
            it,
            FfiConverterTypeTtsPlaybackTask.lower(`task`),
            _status)
}
    }
)
    
    @Suppress("UNNECESSARY_NOT_NULL_ASSERTION")
    fun uniffiCloneHandle(): Long {
        // A handle of 0 marks an instance built with NoHandle, which has no native object to
        // clone.
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_tts_core_fn_clone_ttsplaybackqueue(handle, status)
        }
    }

    /**
     * No cleaner is registered here, and any queue call fails in uniffiCloneHandle because the
     * handle is 0.
     */
    public constructor(noHandle: NoHandle) {
        this.handle = 0
        this.cleanable = null
    }
    
    /**
     * The action holds only the handle value, not the wrapper, so it can run after the wrapper
     * becomes unreachable.
     */
    public class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // A zero handle has nothing to free.
            if (handle == 0L) {
                return
            }
            uniffiRustCall() { status ->
                UniffiLib.uniffi_tts_core_fn_free_ttsplaybackqueue(handle, status)
            }
        }
    }

    /**
     * Asks the native constructor for a new handle and passes it to the handle-taking constructor,
     * which registers cleanup.
     */
    public constructor() :
        this(UniffiWithHandle, uniffiRustCall() { _status ->
    UniffiLib.uniffi_tts_core_fn_constructor_ttsplaybackqueue_new(
        _status)
})

    companion object

}
