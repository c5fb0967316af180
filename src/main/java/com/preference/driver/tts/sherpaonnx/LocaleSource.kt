package com.preference.driver.tts.sherpaonnx

/**
 * 产品当前语言来源。
 */
interface LocaleSource {
    /**
     * 当前语言标签，可为空。
     */
    fun getLocale(): String?
}
