/*
 * Carries the result of an initialization attempt: whether it is ready, whether a prompt was
 * requested or a download started, a reason string, and the language and model if one was chosen.
 */
package com.preference.driver.tts.sherpaonnx

data class SherpaTtsInitStatus @JvmOverloads constructor(
    val ready: Boolean,
    val promptRequested: Boolean,
    val downloadStarted: Boolean,
    val reason: String,
    val lang: String? = null,
    val modelId: String? = null
) {
    override fun toString(): String {
        return "DriverSherpaTtsInitStatus(ready=$ready, promptRequested=$promptRequested, " +
            "downloadStarted=$downloadStarted, reason=$reason, lang=$lang, modelId=$modelId)"
    }
}
