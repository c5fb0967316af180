/*
 * An immutable record of three connectivity flags plus a free-text summary.
 */
package com.preference.driver.tts.sherpaonnx.download

internal data class NetworkSnapshot(
    val hasInternet: Boolean,
    val isWifi: Boolean,
    val isCellular: Boolean,
    val summary: String,
)
