/*
 * Wraps the session's optional callback; a null callback makes invoking it a no-op.
 */
package com.preference.driver.tts.sherpaonnx

/**
 * 完成时的回调
 */
private class SpeakStreamingSessionComplete(
    private val onComplete: (() -> Unit)?
) {
    operator fun invoke() {
        onComplete?.invoke()
    }
}
