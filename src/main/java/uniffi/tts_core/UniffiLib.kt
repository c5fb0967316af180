/*
 * Declares the native entry points of the tts_core library as JNA direct-mapped functions on one
 * internal singleton, so that Kotlin wrappers can call them by name. On first access, Kotlin runs
 * the object's initializer, which binds every external function to the loaded library and then
 * passes the object to the stream-callback interface for registration. Object instances cross the
 * boundary as Long handles, and compound arguments and results cross as RustBuffer values. Most
 * calls take a trailing UniffiRustCallStatus that the native side fills in. The declarations fall
 * into per-object clone, free, constructor and method calls, free functions, a callback vtable
 * hook, buffer management, and per-type future polling.
 */
package uniffi.tts_core

import com.sun.jna.Native

// A JNA Library to expose the extern-C FFI definitions.
// This is an implementation detail which will be called internally by the public API.

internal object UniffiLib {

    // The Cleaner for the whole library
    internal val CLEANER: UniffiCleaner by lazy {
        // Built lazily, so no cleaner exists until some wrapper first asks for one. Kotlin's
        // default lazy mode is synchronized, so concurrent first accesses still get a single
        // shared instance.
        UniffiCleaner.create()
    }

    // Binds the native methods below and registers the stream callback vtable with the library.
    init {
        // JNA direct mapping binds each external function declared in this object to the native
        // symbol of the same name. Calling any of them before this step has run would fail with a
        // link error, which is why this step comes first.
        Native.register(UniffiLib::class.java, findLibraryName("tts_core"))
        // Runs only after binding because it receives this object, and any native call made
        // through it needs the bindings above. An exception here escapes the object's initializer,
        // and the JVM then refuses later accesses to the object.
        uniffiCallbackInterfaceTtsStreamCallback.register(this)
    }

    // FFI functions
    external fun uniffi_tts_core_fn_clone_registry(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long
    
    /**
     * Pairs with the clone call above it. Each handle obtained from a constructor or a clone is
     * released here exactly once, and must not be passed to any other call afterwards, since a
     * bare Long carries no ownership of its own.
     */
    external fun uniffi_tts_core_fn_free_registry(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    
    /**
     * The registry is built from JSON passed in a RustBuffer. Any failure is reported in
     * uniffi_out_err rather than through a special return value, so wrappers check the status
     * before keeping the returned handle.
     */
    external fun uniffi_tts_core_fn_constructor_registry_new(`json`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long
    
    /**
     * Method calls take the object's handle as ptr, and lang and modelId each travel as a separate
     * RustBuffer. The result comes back as a serialized RustBuffer that the matching Kotlin-side
     * converter must read.
     */
    external fun uniffi_tts_core_fn_method_registry_get_download_spec(`ptr`: Long,
        `lang`: RustBuffer.ByValue,
        `modelId`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * Takes a third buffer, local, alongside lang and modelId. Like every RustBuffer result here,
     * the returned buffer belongs to the caller, who reads it and then releases it through
     * ffi_tts_core_rustbuffer_free.
     */
    external fun uniffi_tts_core_fn_method_registry_get_install_plan(`ptr`: Long,
        `lang`: RustBuffer.ByValue,
        `modelId`: RustBuffer.ByValue,
        `local`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_method_registry_get_model_config(`ptr`: Long,
        `lang`: RustBuffer.ByValue,
        `modelId`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * Needs only the handle. A list result still comes back as one non-nullable RustBuffer value,
     * so even an empty list is a buffer to read and release.
     */
    external fun uniffi_tts_core_fn_method_registry_list_languages(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_clone_streamscheduler(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long
    
    external fun uniffi_tts_core_fn_free_streamscheduler(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    
    /**
     * Numeric settings cross as plain signed primitives: sampleRate and safetyFactorX100 as 32-bit
     * Int, and minPreBufferMs as 64-bit Long. A value outside the signed range cannot be expressed
     * in these signatures.
     */
    external fun uniffi_tts_core_fn_constructor_streamscheduler_new(`sampleRate`: Int,
        `minPreBufferMs`: Long,
        `safetyFactorX100`: Int,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long
    
    /**
     * Each push passes frames and synthMs as Long and returns a RustBuffer. Every scheduler event
     * therefore yields a value that must be decoded or at least freed, even when the caller
     * ignores it.
     */
    external fun uniffi_tts_core_fn_method_streamscheduler_on_chunk_pushed(`ptr`: Long,
        `frames`: Long,
        `synthMs`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_method_streamscheduler_on_silence_pushed(`ptr`: Long,
        `frames`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * Takes nothing beyond the handle, yet still returns a RustBuffer, so end of stream is
     * reported the same way as the push events above.
     */
    external fun uniffi_tts_core_fn_method_streamscheduler_on_end_of_stream(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * Returns a primitive Long directly instead of a buffer, so this call leaves nothing to
     * release afterwards.
     */
    external fun uniffi_tts_core_fn_method_streamscheduler_queued_ms(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long
    
    external fun uniffi_tts_core_fn_clone_ttsengine(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long
    
    external fun uniffi_tts_core_fn_free_ttsengine(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    
    /**
     * modelDir and configJson both travel as RustBuffers, while numThreads is an Int. The returned
     * engine handle is usable only if uniffi_out_err reports success.
     */
    external fun uniffi_tts_core_fn_constructor_ttsengine_new(`modelDir`: RustBuffer.ByValue,
        `configJson`: RustBuffer.ByValue,
        `numThreads`: Int,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long
    
    /**
     * Returns the rate as a signed Int directly; no buffer is involved.
     */
    external fun uniffi_tts_core_fn_method_ttsengine_sample_rate(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Int
    
    /**
     * speed crosses as a 32-bit Float and speakerId as an Int. The result returns as a RustBuffer
     * that the caller decodes and releases.
     */
    external fun uniffi_tts_core_fn_method_ttsengine_synthesize(`ptr`: Long,
        `text`: RustBuffer.ByValue,
        `speakerId`: Int,
        `speed`: Float,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * Returns Unit, so apart from an error status nothing can come back as a return value; the
     * callback handle, passed as a Long, is the only output channel in the signature. The call
     * takes ten arguments besides ptr and uniffi_out_err, and their order must match the native
     * signature exactly, because the binding is positional.
     */
    external fun uniffi_tts_core_fn_method_ttsengine_synthesize_streaming(`ptr`: Long,
        `text`: RustBuffer.ByValue,
        `lang`: RustBuffer.ByValue,
        `speakerId`: Int,
        `speed`: Float,
        `clausePauseMs`: Int,
        `targetRms`: Float,
        `minGain`: Float,
        `maxGain`: Float,
        `fadeInMs`: Int,
        `callback`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    
    /**
     * Compared with the streaming call, sentencePauseMs replaces clausePauseMs, there is no
     * fadeInMs or callback, and the whole result comes back at once as a RustBuffer.
     */
    external fun uniffi_tts_core_fn_method_ttsengine_synthesize_text(`ptr`: Long,
        `text`: RustBuffer.ByValue,
        `lang`: RustBuffer.ByValue,
        `speakerId`: Int,
        `speed`: Float,
        `sentencePauseMs`: Int,
        `targetRms`: Float,
        `minGain`: Float,
        `maxGain`: Float,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * The flag crosses as a single Byte, as it does for the three setters that follow. The wrapper
     * must therefore lower each Boolean to a byte before the call.
     */
    external fun uniffi_tts_core_fn_method_ttsengine_set_preprocess_enabled(`ptr`: Long,
        `enabled`: Byte,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    
    external fun uniffi_tts_core_fn_method_ttsengine_set_postprocess_enabled(`ptr`: Long,
        `enabled`: Byte,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    
    external fun uniffi_tts_core_fn_method_ttsengine_set_fade_in_enabled(`ptr`: Long,
        `enabled`: Byte,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    
    external fun uniffi_tts_core_fn_method_ttsengine_set_polyphone_classification_enabled(`ptr`: Long,
        `enabled`: Byte,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    
    external fun uniffi_tts_core_fn_clone_ttsplaybackqueue(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long
    
    external fun uniffi_tts_core_fn_free_ttsplaybackqueue(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    
    /**
     * The only constructor here that takes nothing besides the status, so creating a queue handle
     * involves no input to prepare.
     */
    external fun uniffi_tts_core_fn_constructor_ttsplaybackqueue_new(uniffi_out_err: UniffiRustCallStatus,
    ): Long
    
    /**
     * Every queue method, from snapshot through on_task_failed, takes the queue handle and returns
     * a RustBuffer. Each state change therefore yields a result to decode and free.
     */
    external fun uniffi_tts_core_fn_method_ttsplaybackqueue_snapshot(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * The task travels serialized in one RustBuffer, while the later task methods identify a task
     * only by a taskId buffer.
     */
    external fun uniffi_tts_core_fn_method_ttsplaybackqueue_submit_task(`ptr`: Long,
        `task`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_method_ttsplaybackqueue_cancel_task(`ptr`: Long,
        `taskId`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_method_ttsplaybackqueue_clear(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_method_ttsplaybackqueue_on_task_synthesis_completed(`ptr`: Long,
        `taskId`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_method_ttsplaybackqueue_on_task_completed(`ptr`: Long,
        `taskId`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_method_ttsplaybackqueue_on_task_cancelled(`ptr`: Long,
        `taskId`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_method_ttsplaybackqueue_on_task_failed(`ptr`: Long,
        `taskId`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * The stream callback has its own clone and free pair like the other objects, so the same rule
     * holds: exactly one free per handle obtained.
     */
    external fun uniffi_tts_core_fn_clone_ttsstreamcallback(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long
    
    external fun uniffi_tts_core_fn_free_ttsstreamcallback(
        `handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    
    /**
     * Invokes a callback object by handle, with audio passed as a RustBuffer and synthMs as a
     * Long, the same type the scheduler's chunk push takes for synthMs.
     */
    external fun uniffi_tts_core_fn_method_ttsstreamcallback_on_chunk(`ptr`: Long,
        `audio`: RustBuffer.ByValue,
        `synthMs`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    
    /**
     * Takes only the callback handle and returns nothing, so the status is the only way a failure
     * shows up.
     */
    external fun uniffi_tts_core_fn_method_ttsstreamcallback_on_complete(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    
    /**
     * Free functions need no handle. This one takes seven inputs: totalBytes as a Long, the two
     * flags as Byte, and four RustBuffer arguments. Their positions must match the native order
     * exactly.
     */
    external fun uniffi_tts_core_fn_func_build_next_checkpoint(`totalBytes`: Long,
        `supportsRange`: Byte,
        `responseETag`: RustBuffer.ByValue,
        `responseLastModified`: RustBuffer.ByValue,
        `priorETag`: RustBuffer.ByValue,
        `priorLastModified`: RustBuffer.ByValue,
        `preservePriorValidatorsIfMissing`: Byte,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * Takes the local state as one serialized buffer and returns another, so the session state
     * crosses by value in a buffer in each direction rather than as a handle.
     */
    external fun uniffi_tts_core_fn_func_build_session_state_from_local(`local`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * Takes spec and local as serialized buffers and returns the result as a buffer. No object
     * handle links successive calls, so each call must carry all of its input.
     */
    external fun uniffi_tts_core_fn_func_compute_next_download_step(`spec`: RustBuffer.ByValue,
        `local`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * Mixes argument kinds: three RustBuffer inputs first, then tmpBytes as a Long, hasCheckpoint
     * as a Byte, and checkpointUrl as one more buffer.
     */
    external fun uniffi_tts_core_fn_func_evaluate_checkpoint_verdict(`artifactKind`: RustBuffer.ByValue,
        `artifactName`: RustBuffer.ByValue,
        `expectedUrl`: RustBuffer.ByValue,
        `tmpBytes`: Long,
        `hasCheckpoint`: Byte,
        `checkpointUrl`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_func_evaluate_completion_verdict(`spec`: RustBuffer.ByValue,
        `session`: RustBuffer.ByValue,
        `observed`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * responseCode crosses as a 16-bit Short, which holds values up to 32767, so a code such as
     * 206 or 416 passes unchanged. existingBytes, responseBytes, priorTotalBytes and
     * hintTotalBytes are Longs, and the two flags are Bytes.
     */
    external fun uniffi_tts_core_fn_func_evaluate_http_response_verdict(`artifactKind`: RustBuffer.ByValue,
        `artifactName`: RustBuffer.ByValue,
        `attemptResume`: Byte,
        `existingBytes`: Long,
        `responseCode`: Short,
        `contentRange`: RustBuffer.ByValue,
        `responseBytes`: Long,
        `acceptRangesBytes`: Byte,
        `priorTotalBytes`: Long,
        `hintTotalBytes`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * All three inputs are Byte flags, so the wrapper lowers three Booleans and nothing else. The
     * verdict returns as a serialized buffer.
     */
    external fun uniffi_tts_core_fn_func_evaluate_network_failure_verdict(`requireWifi`: Byte,
        `hasActiveNetwork`: Byte,
        `isWifi`: Byte,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_func_evaluate_step_failure_verdict(`artifactKind`: RustBuffer.ByValue,
        `artifactName`: RustBuffer.ByValue,
        `recoverable`: Byte,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * Takes the same three flags as the function above, followed by failureKind as a buffer and
     * retryAttempt and maxRetryAttempts as Ints, in that exact positional order.
     */
    external fun uniffi_tts_core_fn_func_evaluate_transfer_failure_verdict(`requireWifi`: Byte,
        `hasActiveNetwork`: Byte,
        `isWifi`: Byte,
        `failureKind`: RustBuffer.ByValue,
        `retryAttempt`: Int,
        `maxRetryAttempts`: Int,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * Takes no input besides the status, so nothing passed from Kotlin affects its result. It
     * still returns a buffer that the caller must release.
     */
    external fun uniffi_tts_core_fn_func_invalid_model_repair_plan(uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * session and step go in serialized, with observedTotalBytes as a Long, and the result comes
     * back as a separate buffer. The caller therefore works from the returned buffer rather than
     * from the one it passed.
     */
    external fun uniffi_tts_core_fn_func_mark_download_step_succeeded(`session`: RustBuffer.ByValue,
        `step`: RustBuffer.ByValue,
        `observedTotalBytes`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_func_mark_extra_materialized(`session`: RustBuffer.ByValue,
        `artifactName`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_func_mark_extract_tarball_succeeded(`session`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * The fade length is an Int named in frames, whereas the streaming synthesis call takes
     * fadeInMs instead.
     */
    external fun uniffi_tts_core_fn_func_tts_apply_fade_in(`samples`: RustBuffer.ByValue,
        `fadeFrames`: Int,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_func_tts_apply_gain(`samples`: RustBuffer.ByValue,
        `gain`: Float,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * speed and speakerId are inputs alongside namespace and text, so two calls that differ only
     * in speed, such as 1.0 and 1.25, pass different arguments to the key computation.
     */
    external fun uniffi_tts_core_fn_func_tts_cache_key(`namespace`: RustBuffer.ByValue,
        `text`: RustBuffer.ByValue,
        `speed`: Float,
        `speakerId`: Int,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_func_tts_cache_lang(`lang`: RustBuffer.ByValue,
        `modelId`: RustBuffer.ByValue,
        `revisionToken`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * Whatever parts holds crosses as a single serialized buffer rather than element by element.
     */
    external fun uniffi_tts_core_fn_func_tts_cache_revision_token(`parts`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * Decode here and encode below each move data in a RustBuffer in both directions. Neither
     * returns a primitive, so each result is a buffer to release.
     */
    external fun uniffi_tts_core_fn_func_tts_audio_cache_decode(`bytes`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_func_tts_audio_cache_encode(`audio`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_func_tts_collect_polyphone_classification_changes(`text`: RustBuffer.ByValue,
        `lang`: RustBuffer.ByValue,
        `engine`: RustBuffer.ByValue,
        `polyphoneClassificationEnabled`: Byte,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * Unlike tts_normalize_loudness below, which takes the same four inputs, this returns a plain
     * Float and leaves no buffer to free.
     */
    external fun uniffi_tts_core_fn_func_tts_compute_loudness_gain(`samples`: RustBuffer.ByValue,
        `targetRms`: Float,
        `minGain`: Float,
        `maxGain`: Float,
        uniffi_out_err: UniffiRustCallStatus,
    ): Float
    
    external fun uniffi_tts_core_fn_func_tts_normalize_loudness(`samples`: RustBuffer.ByValue,
        `targetRms`: Float,
        `minGain`: Float,
        `maxGain`: Float,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_func_tts_normalize_text(`text`: RustBuffer.ByValue,
        `lang`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_func_tts_polyphone_build_install_output(`baseLexicon`: RustBuffer.ByValue,
        `baseJieba`: RustBuffer.ByValue,
        `shouldPatchJieba`: Byte,
        `entries`: RustBuffer.ByValue,
        `isMatcha`: Byte,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_func_tts_polyphone_build_install_plan(`hasLexicon`: Byte,
        `lexiconWritable`: Byte,
        `hasWritableJieba`: Byte,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_func_tts_polyphone_build_jieba_user_dict_content(`baseDict`: RustBuffer.ByValue,
        `entries`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_func_tts_polyphone_build_lexicon_content(`baseLexicon`: RustBuffer.ByValue,
        `entries`: RustBuffer.ByValue,
        `isMatcha`: Byte,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_func_tts_polyphone_parse(`template`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_func_tts_polyphone_parse_lines(`raw`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_func_tts_polyphone_serialize(`entries`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_func_tts_preprocess(`text`: RustBuffer.ByValue,
        `lang`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_func_tts_preprocess_for_engine(`text`: RustBuffer.ByValue,
        `lang`: RustBuffer.ByValue,
        `engine`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_func_tts_preprocess_for_engine_with_options(`text`: RustBuffer.ByValue,
        `lang`: RustBuffer.ByValue,
        `engine`: RustBuffer.ByValue,
        `polyphoneClassificationEnabled`: Byte,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_func_tts_resolve_engine_config(`rawConfig`: RustBuffer.ByValue,
        `observed`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * Returns a Byte rather than a Boolean, so the wrapper maps the byte back to true or false.
     * forceBatch goes in as a Byte the same way.
     */
    external fun uniffi_tts_core_fn_func_tts_should_use_streaming(`text`: RustBuffer.ByValue,
        `lang`: RustBuffer.ByValue,
        `forceBatch`: Byte,
        uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    
    /**
     * Both the rate and the duration are Ints, and the samples come back in a RustBuffer. A zero
     * duration still yields a RustBuffer value to handle.
     */
    external fun uniffi_tts_core_fn_func_tts_silence(`sampleRate`: Int,
        `durationMs`: Int,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_func_tts_split_clauses(`text`: RustBuffer.ByValue,
        `lang`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_func_tts_split_sentences(`text`: RustBuffer.ByValue,
        `lang`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * Returns an Int directly, as does the threshold function below, so neither result involves a
     * buffer.
     */
    external fun uniffi_tts_core_fn_func_tts_streaming_text_len(`text`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): Int
    
    external fun uniffi_tts_core_fn_func_tts_streaming_threshold_chars(`lang`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): Int
    
    external fun uniffi_tts_core_fn_func_verify_downloaded_model(`spec`: RustBuffer.ByValue,
        `observed`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun uniffi_tts_core_fn_func_verify_downloaded_tarball(`spec`: RustBuffer.ByValue,
        `observed`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * Unlike the object and free functions above, this takes no uniffi_out_err, so it has no call
     * status through which to report a problem. The vtable is a JNA Structure passed without
     * ByValue, so JNA hands the native side a pointer to it.
     */
    external fun uniffi_tts_core_fn_init_callback_vtable_ttsstreamcallback(`vtable`: UniffiVTableCallbackInterfaceTtsStreamCallback,
    ): Unit
    
    external fun ffi_tts_core_rustbuffer_alloc(`size`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * ForeignBytes is passed by value, so the struct describing the Kotlin-side bytes is passed as
     * a struct, not as a pointer. The outcome is the returned RustBuffer.
     */
    external fun ffi_tts_core_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * This is where RustBuffers returned by the calls above are released once their contents have
     * been read. A buffer should not be read again after it has been passed here.
     */
    external fun ffi_tts_core_rustbuffer_free(`buf`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    
    /**
     * Takes the buffer by value together with additional as a Long, and returns a RustBuffer
     * value. The caller continues with the returned buffer.
     */
    external fun ffi_tts_core_rustbuffer_reserve(`buf`: RustBuffer.ByValue,
        `additional`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    /**
     * Each result type has four future calls: poll registers the continuation callback along with
     * callbackData, then cancel, free, and complete, which returns the value and fills the status.
     * Of these, only complete takes a status parameter.
     */
    external fun ffi_tts_core_rust_future_poll_u8(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_cancel_u8(`handle`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_free_u8(`handle`: Long,
    ): Unit
    
    /**
     * Returns a signed Kotlin Byte for an unsigned 8-bit value, so 200 reads back as -56 (200 -
     * 256) unless the wrapper widens it with a 0xFF mask.
     */
    external fun ffi_tts_core_rust_future_complete_u8(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    
    external fun ffi_tts_core_rust_future_poll_i8(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_cancel_i8(`handle`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_free_i8(`handle`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_complete_i8(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    
    external fun ffi_tts_core_rust_future_poll_u16(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_cancel_u16(`handle`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_free_u16(`handle`: Long,
    ): Unit
    
    /**
     * The u16 future also returns a signed Short, so 40000 reads back as -25536 (40000 - 65536).
     */
    external fun ffi_tts_core_rust_future_complete_u16(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Short
    
    external fun ffi_tts_core_rust_future_poll_i16(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_cancel_i16(`handle`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_free_i16(`handle`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_complete_i16(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Short
    
    external fun ffi_tts_core_rust_future_poll_u32(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_cancel_u32(`handle`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_free_u32(`handle`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_complete_u32(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Int
    
    external fun ffi_tts_core_rust_future_poll_i32(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_cancel_i32(`handle`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_free_i32(`handle`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_complete_i32(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Int
    
    external fun ffi_tts_core_rust_future_poll_u64(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_cancel_u64(`handle`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_free_u64(`handle`: Long,
    ): Unit
    
    /**
     * u64 results share the Long type with i64, so any value above Long.MAX_VALUE,
     * 9223372036854775807, reads back negative.
     */
    external fun ffi_tts_core_rust_future_complete_u64(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long
    
    external fun ffi_tts_core_rust_future_poll_i64(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_cancel_i64(`handle`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_free_i64(`handle`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_complete_i64(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long
    
    external fun ffi_tts_core_rust_future_poll_f32(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_cancel_f32(`handle`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_free_f32(`handle`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_complete_f32(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Float
    
    external fun ffi_tts_core_rust_future_poll_f64(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_cancel_f64(`handle`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_free_f64(`handle`: Long,
    ): Unit
    
    /**
     * Floating-point results keep their widths, f32 as Float and f64 as Double, with no sign
     * reinterpretation.
     */
    external fun ffi_tts_core_rust_future_complete_f64(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Double
    
    external fun ffi_tts_core_rust_future_poll_rust_buffer(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_cancel_rust_buffer(`handle`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_free_rust_buffer(`handle`: Long,
    ): Unit
    
    /**
     * A RustBuffer future completes into a buffer value that, like any other returned buffer, must
     * be released after reading.
     */
    external fun ffi_tts_core_rust_future_complete_rust_buffer(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    
    external fun ffi_tts_core_rust_future_poll_void(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_cancel_void(`handle`: Long,
    ): Unit
    
    external fun ffi_tts_core_rust_future_free_void(`handle`: Long,
    ): Unit
    
    /**
     * The void variant returns Unit, so the status filled in during this call is the only outcome
     * it reports.
     */
    external fun ffi_tts_core_rust_future_complete_void(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    
}
