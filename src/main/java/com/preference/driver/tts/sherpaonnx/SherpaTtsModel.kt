/*
 * Names the language and model identifier that a locale or a config resolves to.
 */
package com.preference.driver.tts.sherpaonnx

data class SherpaTtsModel(
    val lang: String,
    val modelId: String
) {
    override fun toString(): String {
        return "DriverSherpaTtsModel(lang=$lang, modelId=$modelId)"
    }
}
