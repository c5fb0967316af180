/*
 * Holds immutable driver settings, each with a default; @JvmOverloads lets Java callers pass only
 * leading arguments, leaving the rest at their defaults.
 */
package com.preference.driver.tts.sherpaonnx

data class DriverSherpaTtsConfig @JvmOverloads constructor(
    val lang: String? = null,
    val modelId: String? = null,
    val locale: String? = null,
    val downloadPolicy: DriverSherpaTtsDownloadPolicy = DriverSherpaTtsDownloadPolicy.ANY,
    val cacheEnabled: Boolean = true,
    val forceBatch: Boolean = false,
    val speed: Float = 1.0f,
    val speakerId: Int = 0,
    val startTimeoutMs: Long = 0L
)
