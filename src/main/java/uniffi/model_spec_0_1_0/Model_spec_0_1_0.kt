package uniffi.model_spec_0_1_0

/**
 * The status is checked before the result is lifted, so a failed call throws and its returned
 * buffer is never decoded.
 */
fun capabilityToMap(`cap`: DeviceCapability): Map<String, String> =
    FfiConverterMapStringString.lift(
                uniffiRustCall() { _status -> UniffiLib
    .uniffi_model_spec_0_1_0_fn_func_capability_to_map(
                FfiConverterTypeDeviceCapability.lower(`cap`),_status)})
fun defaultCapability(): DeviceCapability =
    FfiConverterTypeDeviceCapability.lift(
                uniffiRustCall() { _status -> UniffiLib
    .uniffi_model_spec_0_1_0_fn_func_default_capability(
                _status)})
fun defaultRuntime(): DeviceRuntime =
    FfiConverterTypeDeviceRuntime.lift(
                uniffiRustCall() { _status -> UniffiLib
    .uniffi_model_spec_0_1_0_fn_func_default_runtime(
                _status)})
fun runtimeToMap(`rt`: DeviceRuntime): Map<String, String> =
    FfiConverterMapStringString.lift(
                uniffiRustCall() { _status -> UniffiLib
    .uniffi_model_spec_0_1_0_fn_func_runtime_to_map(
                FfiConverterTypeDeviceRuntime.lower(`rt`),_status)})


@Synchronized
internal fun findLibraryName(componentName: String): String {
    // A system property can replace the default library name. For componentName "model_spec_0_1_0"
    // it reads uniffi.component.model_spec_0_1_0.libraryOverride.
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    return libOverride ?: "model_spec_0_1_0"
}

/**
 * @suppress
 */
@Suppress("UNUSED_PARAMETER")
internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    // Get the bindings contract version from our ComponentInterface
    val bindings_contract_version = 30
    // Get the scaffolding contract version by calling the into the dylib
    val scaffolding_contract_version = lib.ffi_model_spec_0_1_0_uniffi_contract_version()
    // Both sides must agree on contract version 30, because the layout of the shared structs and
    // calls depends on it.
    if (bindings_contract_version != scaffolding_contract_version) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * @suppress
 */
@Suppress("UNUSED_PARAMETER")
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    // Each function reports a checksum that must equal the value compiled in here. Any difference
    // means the library does not match these bindings.
    if (lib.uniffi_model_spec_0_1_0_checksum_func_capability_to_map() != 24007.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_model_spec_0_1_0_checksum_func_default_capability() != 1366.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_model_spec_0_1_0_checksum_func_default_runtime() != (-20232).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_model_spec_0_1_0_checksum_func_runtime_to_map() != (-12447).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * These are the only codes written to a call status. uniffiCheckCallStatus reports any other value
 * as an unknown status.
 */
const val UNIFFI_CALL_SUCCESS: Byte = 0
const val UNIFFI_CALL_ERROR: Byte = 1
const val UNIFFI_CALL_UNEXPECTED_ERROR: Byte = 2

private const val UNIFFI_HANDLEMAP_INITIAL: Long = 1L
private const val UNIFFI_HANDLEMAP_DELTA: Long = 2L

// Referencing both library objects forces their initialization.
fun uniffiEnsureInitialized() {
    IntegrityCheckingUniffiLib
    UniffiLib
}

// Turns a failed call status into the matching exception.
internal fun <E : kotlin.Exception> uniffiCheckCallStatus(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    status: UniffiRustCallStatus,
) {
    if (status.isSuccess()) {
        return
    } else if (status.isError()) {
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic()) {
        // A panic may carry its message in error_buf; otherwise report a generic panic.
        if (status.error_buf.len > 0) {
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            throw InternalException("Rust panic")
        }
    } else {
        throw InternalException("Unknown rust call status: ${status.code}")
    }
}

/**
 * The status is checked only after the callback returns, so on failure the return value is dropped
 * and an exception is thrown instead.
 */
internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U {
    val status = UniffiRustCallStatus()
    val returnValue = callback(status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    return returnValue
}

private inline fun <U, E : kotlin.Exception> uniffiRustCallWithError(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    callback: (UniffiRustCallStatus) -> U,
): U {
    val status = UniffiRustCallStatus()
    val returnValue = callback(status)
    uniffiCheckCallStatus(errorHandler, status)
    return returnValue
}

// Runs a foreign call and reports any exception back to Rust as an unexpected error.
internal inline fun <T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
) {
    try {
        writeReturn(makeCall())
    } catch (e: kotlin.Exception) {
        // Formatting the stack trace can itself throw. An empty message is sent then, so the
        // status is still set to an unexpected error.
        val err = try {
            e.stackTraceToString()
        } catch (_: Throwable) {
            ""
        }
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        callStatus.error_buf = FfiConverterString.lower(err)
    }
}

// Runs a foreign call and reports an exception of type E back to Rust as an expected error.
internal inline fun <T, reified E : Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBuffer.ByValue,
) {
    try {
        writeReturn(makeCall())
    } catch (e: kotlin.Exception) {
        // Only exceptions of type E become expected errors. Anything else is rethrown, unlike
        // uniffiTraitInterfaceCall, which converts every Exception.
        if (e is E) {
            callStatus.code = UNIFFI_CALL_ERROR
            callStatus.error_buf = lowerError(e)
        } else {
            throw e
        }
    }
}

// Runs the block on this object and destroys the object afterwards,
// also when the block throws. Errors raised by destroy() are ignored.
@OptIn(kotlin.contracts.ExperimentalContracts::class)
internal inline fun <T : Disposable?, R> T.use(block: (T) -> R): R {
    kotlin.contracts.contract {
        callsInPlace(block, kotlin.contracts.InvocationKind.EXACTLY_ONCE)
    }
    return try {
        block(this)
    } finally {
        try {
            // N.B. our implementation is on the nullable type `Disposable?`.
            this?.destroy()
        } catch (e: Throwable) {
            // swallow
        }
    }
}
