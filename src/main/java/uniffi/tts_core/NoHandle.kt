package uniffi.tts_core

// Placeholder object for objects that don't actually use a handle.
object NoHandle
