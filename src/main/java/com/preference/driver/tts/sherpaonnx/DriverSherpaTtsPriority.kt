package com.preference.driver.tts.sherpaonnx

/** 播报优先级: 立即打断播放 / 忙时丢弃 / 排队 */
enum class DriverSherpaTtsPriority {
    MUST_PLAY_NOW, DROP_IF_BUSY, QUEUE
}
