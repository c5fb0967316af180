package uniffi.model_spec_0_1_0

/**
 * Raised for Rust panics and unknown call statuses.
 */
class InternalException(message: String) : kotlin.Exception(message)
