package com.preference.driver.tts.sherpaonnx

/**
 * 终态结果对象
 */
data class TtsPlaybackTerminalResult @JvmOverloads constructor(
    val taskId: String?,
    val status: TtsPlaybackTerminalStatus,
    val reason: String,
    val source: String?,
    val text: String
)
