/*
 * Kotlin side of the tts_core native library: call plumbing, serialization, handle-based objects
 * and thin wrappers over the library's download planning and speech functions. A wrapper lowers
 * each argument with its FfiConverter and calls the matching UniffiLib function inside
 * uniffiRustCall or uniffiRustCallWithError. That call gives the library a fresh
 * UniffiRustCallStatus and turns any non-success code into an exception; the wrapper then lifts
 * the returned value. Objects such as Registry hold a library handle, pass a clone of it on each
 * call and free it through a UniffiCleaner.Cleanable.
 */
package uniffi.tts_core

// Scaffolding shared by the tts_core bindings (buffers, call status, converters, handles), the
// records and enums they exchange with libtts_core, and the top-level functions the app calls.

import com.sun.jna.Callback
import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * capacity is the number of bytes allocated, len the number in use and data the native pointer;
 * the declared field order is the memory layout shared with the library.
 */
@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField var capacity: Long = 0
    @JvmField var len: Long = 0
    @JvmField var data: Pointer? = null

    class ByValue : RustBuffer(), Structure.ByValue
    class ByReference : RustBuffer(), Structure.ByReference

    companion object {
        /**
         * The size is passed on as a signed Long. A null data pointer becomes an exception here,
         * so callers such as lowerIntoRustBuffer can rely on data!! afterwards.
         */
        internal fun alloc(size: ULong = 0UL): ByValue {
            val buf = uniffiRustCall { status -> UniffiLib.ffi_tts_core_rustbuffer_alloc(size.toLong(), status) }
            if (buf.data == null) {
                throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=${size})")
            }
            return buf
        }

        /**
         * After this, any ByteBuffer obtained from asByteBuffer over the same buffer must not be
         * used.
         */
        internal fun free(buf: ByValue) {
            uniffiRustCall { status -> UniffiLib.ffi_tts_core_rustbuffer_free(buf, status) }
        }
    }

    // A big-endian view over the native bytes, valid until the buffer is freed.
    fun asByteBuffer() = this.data?.let { it.getByteBuffer(0, this.len).order(ByteOrder.BIG_ENDIAN) }
}

/**
 * 0 is success; 1 is an expected error whose error_buf the call's error handler lifts; 2 is an
 * unexpected error whose error_buf may hold a message string.
 */
const val UNIFFI_CALL_SUCCESS: Byte = 0
const val UNIFFI_CALL_ERROR: Byte = 1
const val UNIFFI_CALL_UNEXPECTED_ERROR: Byte = 2

@Structure.FieldOrder("code", "error_buf")
internal open class UniffiRustCallStatus : Structure() {
    @JvmField var code: Byte = 0
    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    class ByValue : UniffiRustCallStatus(), Structure.ByValue

    fun isSuccess() = code == UNIFFI_CALL_SUCCESS
    fun isError() = code == UNIFFI_CALL_ERROR
    fun isPanic() = code == UNIFFI_CALL_UNEXPECTED_ERROR
}

interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E
}

// For calls that declare no error type: an expected error there is itself a bug.
object UniffiNullRustCallStatusErrorHandler : UniffiRustCallStatusErrorHandler<InternalException> {
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}

/**
 * Checks run in order. A success returns. An expected error is lifted by the handler and thrown. A
 * panic becomes InternalException with the message from error_buf when it is non-empty (lifting it
 * also frees that buffer), or "Rust panic" when empty. Any other code is reported with its number.
 */
internal fun <E : Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    if (status.isSuccess()) return
    if (status.isError()) throw errorHandler.lift(status.error_buf)
    if (status.isPanic()) {
        throw InternalException(if (status.error_buf.len > 0) FfiConverterString.lift(status.error_buf) else "Rust panic")
    }
    throw InternalException("Unknown rust call status: ${status.code}")
}

/**
 * For calls with no declared error type: CALL_ERROR then becomes InternalException through the
 * null handler.
 */
internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U =
    uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)

internal inline fun <U, E : Exception> uniffiRustCallWithError(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    callback: (UniffiRustCallStatus) -> U,
): U {
    // Each call gets a new status starting at code 0, which the native function overwrites. The
    // return value is handed back only when the check passes; on any error it is discarded.
    val status = UniffiRustCallStatus()
    val returnValue = callback(status)
    uniffiCheckCallStatus(errorHandler, status)
    return returnValue
}

/**
 * A system property uniffi.component.<name>.libraryOverride replaces the library name; without it,
 * findLibraryName("tts_core") returns "tts_core".
 */
@Synchronized
internal fun findLibraryName(componentName: String): String =
    System.getProperty("uniffi.component.$componentName.libraryOverride") ?: componentName

internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    // Both sides must agree on contract version 30: the layout of the shared structs depends on it.
    if (lib.ffi_tts_core_uniffi_contract_version() != 30) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

// Each checksum getter reports the 16-bit FNV-1a hash of the item it guards (the getter's name
// after "uniffi_tts_core_checksum_"); the library computes the same, so a renamed or missing item
// shows up as a mismatch.
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    val prefix = "uniffi_tts_core_checksum_"
    for (m in IntegrityCheckingUniffiLib::class.java.declaredMethods) {
        // Only zero-argument methods carrying the checksum prefix count; other declared methods
        // are skipped.
        if (!m.name.startsWith(prefix) || m.parameterCount != 0) continue
        // FNV-1a over the suffix bytes: start from the 32-bit offset basis, then for each byte xor
        // it in and multiply by the prime, with Int overflow wrapping as 32-bit arithmetic.
        var h = 0x811c9dc5.toInt()
        for (b in m.name.substring(prefix.length).toByteArray()) h = (h xor (b.toInt() and 0xff)) * 0x01000193
        // Folding: the high 16 bits are xored into the low 16 and toShort keeps the low half; for
        // h = 0x12345678 that gives 0x5678 xor 0x1234 = 0x444C. The first getter that differs
        // aborts the check.
        if (m.invoke(lib) as Short != (h xor (h ushr 16)).toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
    }
}

/**
 * Registry and TtsStreamCallbackImpl implement destroy by cleaning their Cleanable, which frees
 * the library handle.
 */
interface Disposable {
    fun destroy()
}

/**
 * Marker argument that selects the constructors taking an existing handle.
 */
object UniffiWithHandle

/**
 * Objects below register a task that frees their library handle, and destroy() calls clean() on
 * the Cleanable returned for it.
 */
interface UniffiCleaner {
    interface Cleanable {
        fun clean()
    }

    fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable

    companion object {
        fun create(): UniffiCleaner = JavaLangRefCleaner()
    }
}

// Foreign (Kotlin) objects handed to the library get odd handles, so they never collide with the
// library's own even handles.
internal class UniffiHandleMap<T : Any> {
    private val map = ConcurrentHashMap<Long, T>()
    private val counter = AtomicLong(1L)

    fun insert(obj: T): Long {
        // getAndAdd returns the old value, so handles go 1, 3, 5 and so on.
        val handle = counter.getAndAdd(2L)
        map[handle] = obj
        return handle
    }

    /**
     * clone stores the same object under a new handle, so each handle must be removed on its own.
     * get and remove throw InternalException for an unknown handle, and that includes a second
     * remove of the same handle.
     */
    fun clone(handle: Long): Long = insert(get(handle))
    fun get(handle: Long): T = map[handle] ?: throw InternalException("UniffiHandleMap.get: Invalid handle")
    fun remove(handle: Long): T = map.remove(handle) ?: throw InternalException("UniffiHandleMap: Invalid handle")
}

public interface FfiConverter<KotlinType, FfiType> {
    /**
     * Same scheme as in the other bindings: size with allocationSize, write big-endian, set len to
     * the bytes written, and free the buffer before rethrowing on failure.
     */
    fun lowerIntoRustBuffer(value: KotlinType): RustBuffer.ByValue {
        val rbuf = RustBuffer.alloc(allocationSize(value))
        try {
            val bbuf = rbuf.data!!.getByteBuffer(0, rbuf.capacity).order(ByteOrder.BIG_ENDIAN)
            write(value, bbuf)
            rbuf.writeField("len", bbuf.position().toLong())
            return rbuf
        } catch (e: Throwable) {
            RustBuffer.free(rbuf)
            throw e
        }
    }

    /**
     * Any leftover byte fails the lift, and the buffer is freed whether reading succeeds or not.
     */
    fun liftFromRustBuffer(rbuf: RustBuffer.ByValue): KotlinType {
        val byteBuf = rbuf.asByteBuffer()!!
        try {
            val item = read(byteBuf)
            if (byteBuf.hasRemaining()) {
                throw RuntimeException("junk remaining in buffer after lifting, something is very wrong!!")
            }
            return item
        } finally {
            RustBuffer.free(rbuf)
        }
    }

    fun lift(value: FfiType): KotlinType
    fun lower(value: KotlinType): FfiType
    fun read(buf: ByteBuffer): KotlinType
    fun allocationSize(value: KotlinType): ULong
    fun write(value: KotlinType, buf: ByteBuffer)
}

public object FfiConverterBoolean : FfiConverter<Boolean, Byte> {
    /**
     * Any nonzero byte is true; lowering writes only 1 or 0.
     */
    override fun lift(value: Byte) = value.toInt() != 0
    override fun read(buf: ByteBuffer) = lift(buf.get())
    override fun lower(value: Boolean): Byte = if (value) 1 else 0
    override fun allocationSize(value: Boolean) = 1UL
    override fun write(value: Boolean, buf: ByteBuffer) {
        buf.put(lower(value))
    }
}

public object FfiConverterInt : FfiConverter<Int, Int> {
    override fun lift(value: Int) = value
    override fun read(buf: ByteBuffer) = buf.getInt()
    override fun lower(value: Int) = value
    override fun allocationSize(value: Int) = 4UL
    override fun write(value: Int, buf: ByteBuffer) {
        buf.putInt(value)
    }
}

public object FfiConverterFloat : FfiConverter<Float, Float> {
    override fun lift(value: Float) = value
    override fun read(buf: ByteBuffer) = buf.getFloat()
    override fun lower(value: Float) = value
    override fun allocationSize(value: Float) = 4UL
    override fun write(value: Float, buf: ByteBuffer) {
        buf.putFloat(value)
    }
}

// An optional value is one flag byte, then the value when the flag is 1.
public open class FfiConverterOptional<T>(private val inner: FfiConverter<T, *>) : FfiConverterRustBuffer<T?> {
    /**
     * A nonzero flag of any value means present. Example: null reserves and writes 1 byte, while
     * "ab" reserves 1 + 3·2 + 4 = 11 and writes 1 + 4 + 2 = 7.
     */
    override fun read(buf: ByteBuffer): T? = if (buf.get().toInt() == 0) null else inner.read(buf)
    override fun allocationSize(value: T?): ULong = if (value == null) 1UL else 1UL + inner.allocationSize(value)
    override fun write(value: T?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            inner.write(value, buf)
        }
    }
}

/**
 * One object per optional type the wrappers return; each only names the converter for the inner
 * value.
 */
public object FfiConverterOptionalString : FfiConverterOptional<String>(FfiConverterString)
public object FfiConverterOptionalTypeTtsPlaybackTask : FfiConverterOptional<TtsPlaybackTask>(FfiConverterTypeTtsPlaybackTask)
public object FfiConverterOptionalTypeDownloadSpec : FfiConverterOptional<DownloadSpec>(FfiConverterTypeDownloadSpec)
public object FfiConverterOptionalTypeModelInstallPlan : FfiConverterOptional<ModelInstallPlan>(FfiConverterTypeModelInstallPlan)
public object FfiConverterOptionalTypeAudioData : FfiConverterOptional<AudioData>(FfiConverterTypeAudioData)

public object FfiConverterByteArray : FfiConverterRustBuffer<ByteArray> {
    /**
     * A 4-byte length, then the raw bytes; here allocationSize is exact, so 3 bytes take 7.
     */
    override fun read(buf: ByteBuffer): ByteArray = ByteArray(buf.getInt()).also { buf.get(it) }
    override fun allocationSize(value: ByteArray) = 4UL + value.size.toULong()
    override fun write(value: ByteArray, buf: ByteBuffer) {
        buf.putInt(value.size)
        buf.put(value)
    }
}

// Callback signatures the library calls through (JNA callbacks).
internal interface UniffiRustFutureContinuationCallback : Callback {
    fun callback(data: Long, pollResult: Byte)
}

internal interface UniffiCallbackInterfaceFree : Callback {
    fun callback(handle: Long)
}

internal interface UniffiCallbackInterfaceClone : Callback {
    fun callback(handle: Long): Long
}

internal interface UniffiCallbackInterfaceTtsStreamCallbackMethod0 : Callback {
    /**
     * TtsStreamCallback's two methods as the library calls them: the audio arrives as a serialized
     * buffer, and the Kotlin side reports its outcome through uniffiCallStatus.
     */
    fun callback(uniffiHandle: Long, audio: RustBuffer.ByValue, synthMs: Long, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

internal interface UniffiCallbackInterfaceTtsStreamCallbackMethod1 : Callback {
    fun callback(uniffiHandle: Long, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

/**
 * The field order free, clone, onChunk, onComplete is the struct layout the library reads, so
 * reordering the fields would make it call the wrong function.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "onChunk", "onComplete")
internal open class UniffiVTableCallbackInterfaceTtsStreamCallback(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var onChunk: UniffiCallbackInterfaceTtsStreamCallbackMethod0? = null,
    @JvmField internal var onComplete: UniffiCallbackInterfaceTtsStreamCallbackMethod1? = null,
) : Structure() {
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onChunk: UniffiCallbackInterfaceTtsStreamCallbackMethod0? = null,
        onComplete: UniffiCallbackInterfaceTtsStreamCallbackMethod1? = null,
    ) : UniffiVTableCallbackInterfaceTtsStreamCallback(uniffiFree, uniffiClone, onChunk, onComplete), Structure.ByValue
}

/** Receives the audio of a streaming synthesis clause by clause, then the end of the stream. */
interface TtsStreamCallback {
    fun onChunk(audio: AudioData, synthMs: ULong)
    fun onComplete()
}

// A stream callback living on the library side, reached through its handle.
open class TtsStreamCallbackImpl(withHandle: UniffiWithHandle, private val handle: Long) : TtsStreamCallback, Disposable {
    /**
     * The registered task frees this handle; destroy() runs it through the Cleanable.
     */
    private val cleanable = UniffiLib.CLEANER.register(this, Runnable {
        uniffiRustCall { UniffiLib.uniffi_tts_core_fn_free_ttsstreamcallback(handle, it) }
    })

    /**
     * Each method passes a fresh clone instead of handle itself, so this object keeps its own
     * handle for later calls until destroy().
     */
    fun uniffiCloneHandle(): Long = uniffiRustCall { UniffiLib.uniffi_tts_core_fn_clone_ttsstreamcallback(handle, it) }

    /**
     * The audio crosses as a serialized AudioData buffer and synthMs as an unsigned 64-bit scalar.
     */
    override fun onChunk(audio: AudioData, synthMs: ULong) = uniffiRustCall {
        UniffiLib.uniffi_tts_core_fn_method_ttsstreamcallback_on_chunk(uniffiCloneHandle(), FfiConverterTypeAudioData.lower(audio), FfiConverterULong.lower(synthMs), it)
    }

    override fun onComplete() = uniffiRustCall { UniffiLib.uniffi_tts_core_fn_method_ttsstreamcallback_on_complete(uniffiCloneHandle(), it) }

    override fun destroy() = cleanable.clean()
}

/** Mono PCM samples in [-1, 1] at sampleRate Hz. */
data class AudioData(var samples: List<Float>, var sampleRate: UInt) {
    companion object
}

enum class ArtifactKind {
    TARBALL,
    EXTRA;
    companion object
}

/** What a repair step does to one artifact's files on disk. */
enum class RepairActionKind {
    /** Delete the partial (temporary) download. */
    DELETE_TEMP_FILE,
    /** Forget the stored resume checkpoint. */
    CLEAR_CHECKPOINT,
    /** Delete the materialized file, or for the tarball the extracted model directory. */
    DELETE_FINAL_FILE;
    companion object
}

data class RepairAction(var kind: RepairActionKind, var artifactKind: ArtifactKind, var artifactName: String) {
    companion object
}

enum class CheckpointVerdictKind {
    /** No partial download: start from zero. */
    FRESH_START,
    /** Partial download with a checkpoint for the same URL: resume it. */
    RESUME,
    /** Partial download that cannot be trusted (no checkpoint, or another URL): discard it. */
    DISCARD_STALE;
    companion object
}

data class CheckpointVerdict(var kind: CheckpointVerdictKind, var shouldAttemptResume: Boolean, var repairActions: List<RepairAction>) {
    companion object
}

data class CoreCheckpointState(var totalBytes: ULong, var supportsRange: Boolean, var eTag: String, var lastModified: String) {
    companion object
}

enum class CompletionVerdictKind {
    COMPLETE,
    INCOMPLETE;
    companion object
}

data class CompletionVerdict(var kind: CompletionVerdictKind, var issues: List<VerificationIssue>) {
    companion object
}

data class VerificationIssue(var `path`: String, var `message`: String) {
    companion object
}

data class VerificationResult(var `ok`: Boolean, var `issues`: List<VerificationIssue>) {
    companion object
}

data class ArtifactInstallPlan(var name: String, var url: String, var remainingBytes: ULong, var totalBytes: ULong) {
    companion object
}

data class TtsPlaybackTask(
    var `taskId`: String,
    var `text`: String,
    var `lang`: String,
    var `priority`: TtsPlaybackPriority,
    var `speed`: Float,
    var `speakerId`: Int,
    var `forceBatch`: Boolean,
    var `createdAtMs`: ULong,
) {
    companion object
}

/**
 * Errors from building a Registry, lifted from error_buf; each case's message is its one field, so
 * MissingField("lang") reads field=lang.
 */
sealed class RegistryException : Exception() {
    class ParseFailed(val reason: String) : RegistryException() {
        override val message get() = "reason=$reason"
    }

    class MissingField(val field: String) : RegistryException() {
        override val message get() = "field=$field"
    }

    class TypeMismatch(val detail: String) : RegistryException() {
        override val message get() = "detail=$detail"
    }

    /**
     * Naming the companion ErrorHandler lets the class name itself serve as the handler, as in
     * uniffiRustCallWithError(RegistryException) in the JSON constructor.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<RegistryException> {
        override fun lift(error_buf: RustBuffer.ByValue): RegistryException = FfiConverterTypeRegistryError.lift(error_buf)
    }
}

/** The model registry (languages, models, download specs) parsed from its JSON. */
open class Registry : Disposable, AutoCloseable {
    private val handle: Long
    private val cleanable: UniffiCleaner.Cleanable

    /**
     * Adopts a handle the library already created; the marker argument only sets this constructor
     * apart from the JSON one.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, Runnable {
            uniffiRustCall { UniffiLib.uniffi_tts_core_fn_free_registry(handle, it) }
        })
    }

    /**
     * The JSON is parsed in the library. A parse problem reaches Kotlin as one of the
     * RegistryException cases, and on success the new handle goes to the handle constructor.
     */
    @Throws(RegistryException::class)
    constructor(json: String) : this(UniffiWithHandle, uniffiRustCallWithError(RegistryException) {
        UniffiLib.uniffi_tts_core_fn_constructor_registry_new(FfiConverterString.lower(json), it)
    })

    fun uniffiCloneHandle(): Long = uniffiRustCall { UniffiLib.uniffi_tts_core_fn_clone_registry(handle, it) }

    /**
     * close() forwards to destroy(), so a registry also works inside use { }; both release the
     * handle through the Cleanable.
     */
    override fun destroy() = cleanable.clean()
    override fun close() = destroy()

    fun listLanguages(): List<LangEntryRecord> = FfiConverterSequenceTypeLangEntryRecord.lift(
        uniffiRustCall { UniffiLib.uniffi_tts_core_fn_method_registry_list_languages(uniffiCloneHandle(), it) })

    /** The model's engine configuration as JSON text, or null for an unknown model. */
    fun getModelConfig(lang: String, modelId: String): String? = FfiConverterOptionalString.lift(uniffiRustCall {
        UniffiLib.uniffi_tts_core_fn_method_registry_get_model_config(uniffiCloneHandle(), FfiConverterString.lower(lang), FfiConverterString.lower(modelId), it)
    })

    /**
     * Both lookups return null when the library writes the optional's absent flag, for example
     * when no model matches lang and modelId.
     */
    fun getDownloadSpec(lang: String, modelId: String): DownloadSpec? = FfiConverterOptionalTypeDownloadSpec.lift(uniffiRustCall {
        UniffiLib.uniffi_tts_core_fn_method_registry_get_download_spec(uniffiCloneHandle(), FfiConverterString.lower(lang), FfiConverterString.lower(modelId), it)
    })

    /**
     * The plan is computed from the caller's LocalInstallState, which is serialized in; null comes
     * back the same way as in the lookups above.
     */
    fun getInstallPlan(lang: String, modelId: String, local: LocalInstallState): ModelInstallPlan? =
        FfiConverterOptionalTypeModelInstallPlan.lift(uniffiRustCall {
            UniffiLib.uniffi_tts_core_fn_method_registry_get_install_plan(
                uniffiCloneHandle(), FfiConverterString.lower(lang), FfiConverterString.lower(modelId),
                FfiConverterTypeLocalInstallState.lower(local), it)
        })
}

// Download planning: the next step from the spec and the session state, and the state after a step.

fun buildSessionStateFromLocal(local: LocalInstallState): SessionInstallState = FfiConverterTypeSessionInstallState.lift(
    uniffiRustCall { UniffiLib.uniffi_tts_core_fn_func_build_session_state_from_local(FfiConverterTypeLocalInstallState.lower(local), it) })

/**
 * One planning cycle: computeNextDownloadStep picks a step, and after it succeeds a mark function
 * returns the next state. The state goes in serialized and comes back as a new object, so callers
 * must carry the returned state forward.
 */
fun computeNextDownloadStep(spec: DownloadSpec, session: SessionInstallState): DownloadExecutionStep = FfiConverterTypeDownloadExecutionStep.lift(
    uniffiRustCall {
        UniffiLib.uniffi_tts_core_fn_func_compute_next_download_step(FfiConverterTypeDownloadSpec.lower(spec), FfiConverterTypeSessionInstallState.lower(session), it)
    })

fun markDownloadStepSucceeded(session: SessionInstallState, step: DownloadExecutionStep, observedTotalBytes: ULong): SessionInstallState =
    FfiConverterTypeSessionInstallState.lift(uniffiRustCall {
        UniffiLib.uniffi_tts_core_fn_func_mark_download_step_succeeded(
            FfiConverterTypeSessionInstallState.lower(session), FfiConverterTypeDownloadExecutionStep.lower(step), FfiConverterULong.lower(observedTotalBytes), it)
    })

fun markExtractTarballSucceeded(session: SessionInstallState): SessionInstallState = FfiConverterTypeSessionInstallState.lift(
    uniffiRustCall { UniffiLib.uniffi_tts_core_fn_func_mark_extract_tarball_succeeded(FfiConverterTypeSessionInstallState.lower(session), it) })

fun markExtraMaterialized(session: SessionInstallState, artifactName: String): SessionInstallState = FfiConverterTypeSessionInstallState.lift(
    uniffiRustCall {
        UniffiLib.uniffi_tts_core_fn_func_mark_extra_materialized(FfiConverterTypeSessionInstallState.lower(session), FfiConverterString.lower(artifactName), it)
    })

/** Repairs for a model directory found invalid: drop the extraction and every partial download. */
fun invalidModelRepairPlan(): List<RepairAction> = FfiConverterSequenceTypeRepairAction.lift(
    uniffiRustCall { UniffiLib.uniffi_tts_core_fn_func_invalid_model_repair_plan(it) })

// Resume checkpoints and failure verdicts.

fun evaluateCheckpointVerdict(
    artifactKind: ArtifactKind,
    artifactName: String,
    expectedUrl: String,
    currentTmpSize: ULong,
    hasCheckpoint: Boolean,
    checkpointUrl: String,
): CheckpointVerdict = FfiConverterTypeCheckpointVerdict.lift(uniffiRustCall {
    // The verdict comes back serialized; checkpointUrl is passed as given even when hasCheckpoint
    // is false.
    UniffiLib.uniffi_tts_core_fn_func_evaluate_checkpoint_verdict(
        FfiConverterTypeArtifactKind.lower(artifactKind), FfiConverterString.lower(artifactName), FfiConverterString.lower(expectedUrl),
        FfiConverterULong.lower(currentTmpSize), FfiConverterBoolean.lower(hasCheckpoint), FfiConverterString.lower(checkpointUrl), it)
})

fun evaluateHttpResponseVerdict(
    artifactKind: ArtifactKind,
    artifactName: String,
    attemptResume: Boolean,
    existingBytes: ULong,
    responseCode: UShort,
    contentRange: String,
    responseBytes: Long,
    acceptRangesBytes: Boolean,
    priorTotalBytes: ULong,
    hintTotalBytes: ULong,
): HttpResponseVerdict = FfiConverterTypeHttpResponseVerdict.lift(uniffiRustCall {
    // responseBytes is a signed Long passed as is, while the other byte counts are unsigned and go
    // through FfiConverterULong.
    UniffiLib.uniffi_tts_core_fn_func_evaluate_http_response_verdict(
        FfiConverterTypeArtifactKind.lower(artifactKind), FfiConverterString.lower(artifactName), FfiConverterBoolean.lower(attemptResume),
        FfiConverterULong.lower(existingBytes), FfiConverterUShort.lower(responseCode), FfiConverterString.lower(contentRange), responseBytes,
        FfiConverterBoolean.lower(acceptRangesBytes), FfiConverterULong.lower(priorTotalBytes), FfiConverterULong.lower(hintTotalBytes), it)
})

fun buildNextCheckpoint(
    totalBytes: ULong,
    supportsRange: Boolean,
    responseETag: String,
    responseLastModified: String,
    priorETag: String,
    priorLastModified: String,
    preservePriorValidatorsIfMissing: Boolean,
): CoreCheckpointState = FfiConverterTypeCoreCheckpointState.lift(uniffiRustCall {
    UniffiLib.uniffi_tts_core_fn_func_build_next_checkpoint(
        FfiConverterULong.lower(totalBytes), FfiConverterBoolean.lower(supportsRange), FfiConverterString.lower(responseETag),
        FfiConverterString.lower(responseLastModified), FfiConverterString.lower(priorETag), FfiConverterString.lower(priorLastModified),
        FfiConverterBoolean.lower(preservePriorValidatorsIfMissing), it)
})

/**
 * The network and transfer checks both yield NetworkFailureVerdict; the transfer variant also
 * takes the failure kind and the prior and maximum retry counts.
 */
fun evaluateNetworkFailureVerdict(followingWifiPolicy: Boolean, networkAvailable: Boolean, onWifi: Boolean): NetworkFailureVerdict =
    FfiConverterTypeNetworkFailureVerdict.lift(uniffiRustCall {
        UniffiLib.uniffi_tts_core_fn_func_evaluate_network_failure_verdict(
            FfiConverterBoolean.lower(followingWifiPolicy), FfiConverterBoolean.lower(networkAvailable), FfiConverterBoolean.lower(onWifi), it)
    })

fun evaluateTransferFailureVerdict(
    followingWifiPolicy: Boolean,
    networkAvailable: Boolean,
    onWifi: Boolean,
    failureKind: TransportFailureKind,
    priorRetries: UInt,
    maxRetries: UInt,
): NetworkFailureVerdict = FfiConverterTypeNetworkFailureVerdict.lift(uniffiRustCall {
    UniffiLib.uniffi_tts_core_fn_func_evaluate_transfer_failure_verdict(
        FfiConverterBoolean.lower(followingWifiPolicy), FfiConverterBoolean.lower(networkAvailable), FfiConverterBoolean.lower(onWifi),
        FfiConverterTypeTransportFailureKind.lower(failureKind), FfiConverterUInt.lower(priorRetries), FfiConverterUInt.lower(maxRetries), it)
})

/**
 * Whether the failure is recoverable is decided by the caller and passed in as a plain flag.
 */
fun evaluateStepFailureVerdict(artifactKind: ArtifactKind, artifactName: String, recoverable: Boolean): StepFailureVerdict =
    FfiConverterTypeStepFailureVerdict.lift(uniffiRustCall {
        UniffiLib.uniffi_tts_core_fn_func_evaluate_step_failure_verdict(
            FfiConverterTypeArtifactKind.lower(artifactKind), FfiConverterString.lower(artifactName), FfiConverterBoolean.lower(recoverable), it)
    })

// Text and audio helpers of the speech path.

/** Splits text into clauses for streaming synthesis, at clause and sentence punctuation. */
fun ttsSplitClauses(text: String, lang: String): List<String> = FfiConverterSequenceString.lift(
    uniffiRustCall { UniffiLib.uniffi_tts_core_fn_func_tts_split_clauses(FfiConverterString.lower(text), FfiConverterString.lower(lang), it) })

/** Length of the text that counts for streaming (characters, not bytes, whitespace excluded). */
fun ttsStreamingTextLen(text: String): UInt = FfiConverterUInt.lift(
    uniffiRustCall { UniffiLib.uniffi_tts_core_fn_func_tts_streaming_text_len(FfiConverterString.lower(text), it) })

/** The bytes of an audio cache file holding this audio. */
fun ttsAudioCacheEncode(audio: AudioData): ByteArray = FfiConverterByteArray.lift(
    uniffiRustCall { UniffiLib.uniffi_tts_core_fn_func_tts_audio_cache_encode(FfiConverterTypeAudioData.lower(audio), it) })

/** The audio of an audio cache file, or null when the bytes are no valid cache file. */
fun ttsAudioCacheDecode(bytes: ByteArray): AudioData? = FfiConverterOptionalTypeAudioData.lift(
    uniffiRustCall { UniffiLib.uniffi_tts_core_fn_func_tts_audio_cache_decode(FfiConverterByteArray.lower(bytes), it) })
