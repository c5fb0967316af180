/*
 * Fixes the lowered type to RustBuffer.ByValue and routes lift and lower through the RustBuffer
 * helpers.
 */
package uniffi.tts_core

public interface FfiConverterRustBuffer<KotlinType>: FfiConverter<KotlinType, RustBuffer.ByValue> {
    override fun lift(value: RustBuffer.ByValue): KotlinType  = liftFromRustBuffer(value)
    override fun lower(value: KotlinType) = lowerIntoRustBuffer(value)
}
