/*
 * Returns the config's own language and model when both are non-blank; otherwise it matches the
 * config's locale, falling back to the default locale's tag, and returns null if no target
 * matches.
 */
@file:JvmName("SherpaTtsModelResolver")

package com.preference.driver.tts.sherpaonnx

import java.util.Locale

fun DriverSherpaTtsConfig.resolveModel(
    defaultLocale: Locale = Locale.getDefault()
): SherpaTtsModel? {
    if (!lang.isNullOrBlank() && !modelId.isNullOrBlank()) {
        return SherpaTtsModel(
            lang = lang,
            modelId = modelId
        )
    }
    return SherpaTtsLocaleTargets.matchLocale(locale ?: defaultLocale.toLanguageTag())
}
