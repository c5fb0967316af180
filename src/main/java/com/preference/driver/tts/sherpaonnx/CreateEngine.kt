package com.preference.driver.tts.sherpaonnx

import uniffi.tts_core.TtsEngine

/**
 * Creates a new TTS engine instance with the specified model configuration.
 * 
 * Initializes the engine and applies current preprocessing, polyphone, postprocessing,
 * and fade-in settings from the service. The engine is stored with the given key.
 * 
 * @param modelDir Path to the model directory
 * @param config Engine configuration passed to the engine
 * @param cacheKey Key to store the engine under
 */
internal suspend fun TTSService.createEngine(
    modelDir: String,
    config: String,
    cacheKey: String
) {
    val engine = TtsEngine(modelDir, config, numThreads)
    engine.setPreprocessEnabled(textPreprocessEnabled)
    engine.setPolyphoneClassificationEnabled(polyphoneClassificationEnabled)
    engine.setPostprocessEnabled(audioPostprocessEnabled)
    engine.setFadeInEnabled(fadeInEnabled)
    // Stored only after all settings are applied, so callers never get an engine still on its
    // defaults. This replaces any engine already under this key.
    engines[cacheKey] = engine
}
