/*
 * Wraps the streaming job's optional callback; a null callback makes invoking it a no-op.
 */
package com.preference.driver.tts.sherpaonnx

/**
 * 流式播放任务完成的回调辅助类。
 */
private class SpeakStreamingJobComplete(
    private val onComplete: (() -> Unit)?
) {
    operator fun invoke() {
        onComplete?.invoke()
    }
}
