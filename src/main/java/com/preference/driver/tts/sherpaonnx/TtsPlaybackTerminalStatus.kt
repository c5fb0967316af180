/*
 * Final outcome of one playback task: completed, dropped or timed out.
 */
package com.preference.driver.tts.sherpaonnx

/** 一次播报的最终结果 */
enum class TtsPlaybackTerminalStatus {
    COMPLETED, DROPPED, TIMEOUT
}
