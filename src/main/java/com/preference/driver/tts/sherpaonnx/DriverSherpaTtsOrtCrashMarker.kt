/*
 * Holds one immutable record pairing a language, model id and phase with two millisecond
 * timestamps and device build identifiers.
 */
package com.preference.driver.tts.sherpaonnx

data class DriverSherpaTtsOrtCrashMarker(
    val lang: String,
    val modelId: String,
    val phase: String,
    val markedAtMs: Long,
    val elapsedRealtimeMs: Long,
    val sdkInt: Int,
    val manufacturer: String,
    val brand: String,
    val model: String,
    val device: String,
    val product: String
)
