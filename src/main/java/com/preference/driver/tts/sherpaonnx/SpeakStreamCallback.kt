/*
 * Streams synthesized chunks into a playback session and tracks timing. Each chunk is written to
 * the session, kept in the shared sample list when caching is on, and its synthesis time is summed
 * into Ref cells that the caller reads afterwards.
 */
package com.preference.driver.tts.sherpaonnx

import kotlin.jvm.internal.Ref
import uniffi.tts_core.AudioData
import uniffi.tts_core.TtsStreamCallback

private class SpeakStreamCallback(
    private val session: AudioPlayer.StreamSession,
    private val service: TTSService,
    private val samples: MutableList<Float>,
    private val synthTotalMs: Ref.LongRef,
    private val chunkCount: Ref.LongRef,
    private val sampleRate: Int,
    private val progress: ThrottledProgress,
    private val totalChunks: Int
) : TtsStreamCallback {
    override fun onChunk(audio: AudioData, synthMs: ULong) {
        val fs = audio.samples.toFloatArray()
        session.write(fs, synthMs.toLong())
        if (service.cacheEnabled) {
            samples.addAll(audio.samples)
        }
        synthTotalMs.element += synthMs.toLong()
        // Only chunks with a nonzero synthesis time advance the counter and report progress.
        if (synthMs > 0u) {
            chunkCount.element++
            val count = chunkCount.element
            // Chunk length in milliseconds after integer division; for example, 2205 samples at
            // 22050 Hz gives 100.
            val lastAudioMs = fs.size.toLong() * 1000L / sampleRate.toLong()
            progress.update(count, totalChunks.toLong(), "lastSynth=${synthMs}ms lastAudio=${lastAudioMs}ms totalSynth=${synthTotalMs.element}ms")
        }
    }

    override fun onComplete() {
        // 无需额外处理
    }
}
