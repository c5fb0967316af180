/*
 * Holds the locale-to-model table and picks a model for a locale tag. Matching lowercases the tag,
 * turns underscores into hyphens and returns the first target whose normalized prefix the tag
 * starts with. setTargets installs cleaned entries with the longest prefixes first, and reload
 * restores the single built-in "zh" entry.
 */
package com.preference.driver.tts.sherpaonnx

import java.util.Locale

object SherpaTtsLocaleTargets {

    /**
     * Volatile so that a table installed by setTargets or reload is seen by matchLocale on other
     * threads; the list is only ever replaced as a whole.
     */
    @Volatile
    private var targets: List<SherpaTtsLocaleTarget> = loadDefaultTargets()

    private fun loadDefaultTargets(): List<SherpaTtsLocaleTarget> {
        return listOf(
            SherpaTtsLocaleTarget(
                localePrefix = "zh",
                lang = "zh",
                modelId = "zh-matcha-baker"
            )
        )
    }


    @JvmStatic
    fun matchLocale(locale: String?): SherpaTtsModel? {
        if (locale.isNullOrBlank()) {
            return null
        }
        // Example: "zh_CN" becomes "zh-cn", which starts with "zh", so the result is lang "zh"
        // with model "zh-matcha-baker".
        val normalizedLocale = locale.lowercase(Locale.US).replace('_', '-')
        return targets
            .firstOrNull { normalizedLocale.startsWith(it.localePrefix.normalizePrefix()) }
            ?.let { target ->
                SherpaTtsModel(
                    lang = target.lang,
                    modelId = target.modelId
                )
            }
    }

    @JvmStatic
    fun getTargets(): List<SherpaTtsLocaleTarget> {
        return targets.toList()
    }

    private fun String.normalizePrefix(): String {
        return trim().lowercase(Locale.US).replace('_', '-')
    }

    private fun SherpaTtsLocaleTarget.normalizeTarget(): SherpaTtsLocaleTarget? {
        // A target is dropped if any of its fields is blank after trimming; only the prefix is
        // also lowercased.
        val normalizedPrefix = localePrefix.normalizePrefix().takeIf { it.isNotBlank() } ?: return null
        val normalizedLang = lang.trim().takeIf { it.isNotBlank() } ?: return null
        val normalizedModelId = modelId.trim().takeIf { it.isNotBlank() } ?: return null
        return SherpaTtsLocaleTarget(
            localePrefix = normalizedPrefix,
            lang = normalizedLang,
            modelId = normalizedModelId
        )
    }

    @JvmStatic
    fun reload() {
        targets = loadDefaultTargets()
    }

    /**
     * If the input is null or every entry is invalid, the table becomes empty and matchLocale
     * returns null for every locale.
     */
    @JvmStatic
    fun setTargets(targets: List<SherpaTtsLocaleTarget>?) {
        // Longest prefixes first so the most specific target matches
        SherpaTtsLocaleTargets.targets = targets
            ?.mapNotNull { target -> target.normalizeTarget() }
            ?.sortedByDescending { target -> target.localePrefix.length }
            ?.takeIf { it.isNotEmpty() }
            ?: emptyList()
    }
}
