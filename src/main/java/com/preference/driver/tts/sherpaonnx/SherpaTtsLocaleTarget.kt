/*
 * Maps a locale prefix to the language and model identifier used for any locale that starts with
 * it.
 */
package com.preference.driver.tts.sherpaonnx

data class SherpaTtsLocaleTarget(
    val localePrefix: String,
    val lang: String,
    val modelId: String
) {
    override fun toString(): String {
        return "DriverSherpaTtsLocaleTarget(localePrefix=$localePrefix, lang=$lang, modelId=$modelId)"
    }
}
