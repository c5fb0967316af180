package uniffi.tts_core

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Handle to a stream scheduler that lives on the Rust side. Each push and the
 * end of the stream yield a [SchedulerDecision]; [queuedMs] reports the queued time.
 */
public open class StreamScheduler : Disposable, AutoCloseable, StreamSchedulerInterface
{

    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // If close() is never called, the cleaner runs the free once this wrapper is unreachable.
        // The action holds only the handle, so it cannot keep the wrapper alive.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    constructor(sampleRate: kotlin.UInt, minPreBufferMs: kotlin.ULong, safetyFactorX100: kotlin.UInt) :
        this(UniffiWithHandle, 
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_tts_core_fn_constructor_streamscheduler_new(FfiConverterUInt.lower(sampleRate),FfiConverterULong.lower(minPreBufferMs),FfiConverterUInt.lower(safetyFactorX100),_status)
}
    )

    /**
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // Handle 0 marks a fake, and both UniffiCleanAction and uniffiCloneHandle() check for it.
        this.handle = 0
        this.cleanable = null
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 for the reference held by this wrapper, which destroy() releases, and each
    // running call adds 1 more. The Rust object is freed only when the count reaches 0, so a
    // destroy() during a call leaves the free to that call.
    private val callCounter: AtomicLong = AtomicLong(1)

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Frees here only if no call is running; otherwise the last call to finish frees
                // it.
                cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means destroy() ran and no call was in flight, so the Rust object may already
            // be freed.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Stops the increment from wrapping past Long.MAX_VALUE.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block gets a fresh clone from uniffiCloneHandle(), not the stored handle itself.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Cleanup action that frees the Rust object; it holds only the handle.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            uniffiRustCall { status ->
                UniffiLib.uniffi_tts_core_fn_free_streamscheduler(handle, status)
            }
        }
    }

    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_tts_core_fn_clone_streamscheduler(handle, status)
        }
    }

    override fun `onChunkPushed`(`frames`: kotlin.ULong, `synthMs`: kotlin.ULong): SchedulerDecision {
            return FfiConverterTypeSchedulerDecision.lift(
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_tts_core_fn_method_streamscheduler_on_chunk_pushed(it,
        FfiConverterULong.lower(`frames`),
        FfiConverterULong.lower(`synthMs`),_status)
}
    }
    )
    }
    
    override fun `onEndOfStream`(): SchedulerDecision {
            return FfiConverterTypeSchedulerDecision.lift(
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_tts_core_fn_method_streamscheduler_on_end_of_stream(it,_status)
}
    }
    )
    }
    
    override fun `onSilencePushed`(`frames`: kotlin.ULong): SchedulerDecision {
            return FfiConverterTypeSchedulerDecision.lift(
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_tts_core_fn_method_streamscheduler_on_silence_pushed(it,
        FfiConverterULong.lower(`frames`),_status)
}
    }
    )
    }
    
    override fun `queuedMs`(): kotlin.ULong {
            return FfiConverterULong.lift(
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_tts_core_fn_method_streamscheduler_queued_ms(it,_status)
}
    }
    )
    }

    companion object {
        
    }

}
