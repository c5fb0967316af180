/*
 * Runs one blocking synthesis of the text in the given language with fixed parameters, takes only
 * the target RMS from the service, and returns the resulting audio.
 */
package com.preference.driver.tts.sherpaonnx

import uniffi.tts_core.AudioData
import uniffi.tts_core.TtsEngine

/**
 * 用于在预热场景下调用 TTS 合成的任务包装器。
 */
private class WarmupSynthesis(
    private val engine: TtsEngine,
    private val text: String,
    private val lang: String,
    private val service: TTSService
) {
    operator fun invoke(): AudioData {
        return engine.synthesizeText(
            text, lang,
            0, 1.0f, 0u,
            service.targetRms,
            0.5f, 3.0f
        )
    }
}
