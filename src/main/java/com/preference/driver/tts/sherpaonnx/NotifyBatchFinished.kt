/*
 * Runs the optional batch-finished callback, and a null callback is simply skipped.
 */
package com.preference.driver.tts.sherpaonnx

internal suspend fun TTSService.notifyBatchFinished(onComplete: (() -> Unit)?) {
    onComplete?.invoke()
}
