/*
 * Runs the optional streaming-complete callback, and does nothing when none is passed.
 */
package com.preference.driver.tts.sherpaonnx

internal suspend fun TTSService.notifyStreamingComplete(onComplete: (() -> Unit)?) {
    onComplete?.invoke()
}
