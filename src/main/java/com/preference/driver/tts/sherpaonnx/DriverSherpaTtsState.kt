package com.preference.driver.tts.sherpaonnx

/** 司机端 Sherpa TTS 的状态 */
enum class DriverSherpaTtsState {
    IDLE, INITIALIZING, DOWNLOADING, READY, PLAYING, ERROR, RELEASED
}
