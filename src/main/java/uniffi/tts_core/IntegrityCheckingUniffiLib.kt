/*
 * Binds zero-argument native functions from the tts_core library and checks them before any caller
 * can use this object. Kotlin initializes an object once, on first access, so the init block does
 * JNA registration and both checks before that first use returns. The externals only return
 * numbers: one Int for the contract version and one Short for each exported constructor, free
 * function and method, 73 in all. Both check helpers receive this object, so the externals they
 * can reach are the ones declared here.
 */
package uniffi.tts_core

import com.sun.jna.Native

// JNA library exposing the contract version and the API checksum functions,
// which are verified as soon as the library is registered.
internal object IntegrityCheckingUniffiLib {
    /**
     * Runs once per class loader. If registration or either check throws, object initialization
     * fails, and every later access throws NoClassDefFoundError instead of retrying.
     */
    init {
        // Registration must come first. JNA direct mapping binds each external fun below to the
        // native symbol with the same name, and calling one before this point throws
        // UnsatisfiedLinkError.
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName(componentName = "tts_core"))
        
        // The version check runs before the checksum check. If it throws, initialization stops
        // before any checksum function is called.
        uniffiCheckContractApiVersion(this)
        // Receives this object, so it can call the Short-returning checksum externals declared
        // below.
        uniffiCheckApiChecksums(this)
        
    }
    
    /**
     * Returns the contract version as an Int. The name must match the native export exactly,
     * because JNA resolves each symbol by method name.
     */
    external fun ffi_tts_core_uniffi_contract_version(
    ): Int
    
    /**
     * There are four constructor checksums, one per exported constructor, each returned as a
     * 16-bit Short. A native constructor with no declaration here is not reachable through this
     * object.
     */
    external fun uniffi_tts_core_checksum_constructor_registry_new(
    ): Short
    external fun uniffi_tts_core_checksum_constructor_streamscheduler_new(
    ): Short
    external fun uniffi_tts_core_checksum_constructor_ttsengine_new(
    ): Short
    external fun uniffi_tts_core_checksum_constructor_ttsplaybackqueue_new(
    ): Short
    /**
     * Forty-three free-function checksums follow, in alphabetical order. They take no arguments,
     * so JNA converts only the Short return value.
     */
    external fun uniffi_tts_core_checksum_func_build_next_checkpoint(
    ): Short
    external fun uniffi_tts_core_checksum_func_build_session_state_from_local(
    ): Short
    external fun uniffi_tts_core_checksum_func_compute_next_download_step(
    ): Short
    external fun uniffi_tts_core_checksum_func_evaluate_checkpoint_verdict(
    ): Short
    external fun uniffi_tts_core_checksum_func_evaluate_completion_verdict(
    ): Short
    external fun uniffi_tts_core_checksum_func_evaluate_http_response_verdict(
    ): Short
    external fun uniffi_tts_core_checksum_func_evaluate_network_failure_verdict(
    ): Short
    external fun uniffi_tts_core_checksum_func_evaluate_step_failure_verdict(
    ): Short
    external fun uniffi_tts_core_checksum_func_evaluate_transfer_failure_verdict(
    ): Short
    external fun uniffi_tts_core_checksum_func_invalid_model_repair_plan(
    ): Short
    external fun uniffi_tts_core_checksum_func_mark_download_step_succeeded(
    ): Short
    external fun uniffi_tts_core_checksum_func_mark_extra_materialized(
    ): Short
    external fun uniffi_tts_core_checksum_func_mark_extract_tarball_succeeded(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_apply_fade_in(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_apply_gain(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_audio_cache_decode(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_audio_cache_encode(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_cache_key(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_cache_lang(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_cache_revision_token(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_collect_polyphone_classification_changes(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_compute_loudness_gain(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_normalize_loudness(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_normalize_text(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_polyphone_build_install_output(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_polyphone_build_install_plan(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_polyphone_build_jieba_user_dict_content(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_polyphone_build_lexicon_content(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_polyphone_parse(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_polyphone_parse_lines(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_polyphone_serialize(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_preprocess(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_preprocess_for_engine(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_preprocess_for_engine_with_options(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_resolve_engine_config(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_should_use_streaming(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_silence(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_split_clauses(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_split_sentences(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_streaming_text_len(
    ): Short
    external fun uniffi_tts_core_checksum_func_tts_streaming_threshold_chars(
    ): Short
    external fun uniffi_tts_core_checksum_func_verify_downloaded_model(
    ): Short
    external fun uniffi_tts_core_checksum_func_verify_downloaded_tarball(
    ): Short
    /**
     * The method checksums are grouped by object: four registry, four streamscheduler, eight
     * ttsengine, eight ttsplaybackqueue and two ttsstreamcallback, 26 in all.
     */
    external fun uniffi_tts_core_checksum_method_registry_get_download_spec(
    ): Short
    external fun uniffi_tts_core_checksum_method_registry_get_install_plan(
    ): Short
    external fun uniffi_tts_core_checksum_method_registry_get_model_config(
    ): Short
    external fun uniffi_tts_core_checksum_method_registry_list_languages(
    ): Short
    external fun uniffi_tts_core_checksum_method_streamscheduler_on_chunk_pushed(
    ): Short
    external fun uniffi_tts_core_checksum_method_streamscheduler_on_end_of_stream(
    ): Short
    external fun uniffi_tts_core_checksum_method_streamscheduler_on_silence_pushed(
    ): Short
    external fun uniffi_tts_core_checksum_method_streamscheduler_queued_ms(
    ): Short
    external fun uniffi_tts_core_checksum_method_ttsengine_sample_rate(
    ): Short
    external fun uniffi_tts_core_checksum_method_ttsengine_set_fade_in_enabled(
    ): Short
    external fun uniffi_tts_core_checksum_method_ttsengine_set_polyphone_classification_enabled(
    ): Short
    external fun uniffi_tts_core_checksum_method_ttsengine_set_postprocess_enabled(
    ): Short
    external fun uniffi_tts_core_checksum_method_ttsengine_set_preprocess_enabled(
    ): Short
    external fun uniffi_tts_core_checksum_method_ttsengine_synthesize(
    ): Short
    external fun uniffi_tts_core_checksum_method_ttsengine_synthesize_streaming(
    ): Short
    external fun uniffi_tts_core_checksum_method_ttsengine_synthesize_text(
    ): Short
    external fun uniffi_tts_core_checksum_method_ttsplaybackqueue_cancel_task(
    ): Short
    external fun uniffi_tts_core_checksum_method_ttsplaybackqueue_clear(
    ): Short
    external fun uniffi_tts_core_checksum_method_ttsplaybackqueue_on_task_cancelled(
    ): Short
    external fun uniffi_tts_core_checksum_method_ttsplaybackqueue_on_task_completed(
    ): Short
    external fun uniffi_tts_core_checksum_method_ttsplaybackqueue_on_task_failed(
    ): Short
    external fun uniffi_tts_core_checksum_method_ttsplaybackqueue_on_task_synthesis_completed(
    ): Short
    external fun uniffi_tts_core_checksum_method_ttsplaybackqueue_snapshot(
    ): Short
    external fun uniffi_tts_core_checksum_method_ttsplaybackqueue_submit_task(
    ): Short
    /**
     * The two ttsstreamcallback checksums end the list. Declaration order carries no meaning,
     * since JNA binds each function by name.
     */
    external fun uniffi_tts_core_checksum_method_ttsstreamcallback_on_chunk(
    ): Short
    external fun uniffi_tts_core_checksum_method_ttsstreamcallback_on_complete(
    ): Short
    
}
