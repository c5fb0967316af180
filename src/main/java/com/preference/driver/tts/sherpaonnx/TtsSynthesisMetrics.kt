/*
 * Groups one synthesis's timing, cache and streaming flags, audio length, sample and chunk counts.
 */
package com.preference.driver.tts.sherpaonnx

data class TtsSynthesisMetrics(
    val synthesisMs: Long,
    val cacheHit: Boolean,
    val streaming: Boolean,
    val audioMs: Long,
    val samples: Int,
    val chunkCount: Long
)
