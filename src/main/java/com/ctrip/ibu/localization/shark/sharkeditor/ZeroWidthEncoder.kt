package com.ctrip.ibu.localization.shark.sharkeditor

/**
 * Hides a text's app id and key in zero-width characters after the text, so the text looks the
 * same on screen while the editor can tell which key it shows.
 */
object ZeroWidthEncoder {
    private const val ZERO = '\u200B'
    private const val ONE = '\u200C'
    private const val SEPARATOR = '\u200D'
    private const val MARK = '\uFEFF'

    @JvmStatic
    fun encodePluginTranslate(value: String?, appid: String?, key: String?): String {
        val hidden = StringBuilder().append(MARK)
        "${appid.orEmpty()}:${key.orEmpty()}".forEach { ch ->
            Integer.toBinaryString(ch.code).forEach { bit -> hidden.append(if (bit == '1') ONE else ZERO) }
            hidden.append(SEPARATOR)
        }
        return value.orEmpty() + hidden.append(MARK)
    }
}
