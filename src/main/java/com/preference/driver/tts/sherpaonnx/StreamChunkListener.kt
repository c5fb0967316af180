package com.preference.driver.tts.sherpaonnx

import uniffi.tts_core.AudioData
import uniffi.tts_core.TtsStreamCallback

/**
 * Receives the streaming synthesis clause by clause: pushes each chunk to the playback session,
 * keeps the PCM for the cache and counts synthesis time and chunks.
 */
internal class StreamChunkListener(
    private val session: AudioPlayer.StreamSession,
    private val service: TTSService,
    private val pcm: MutableList<Float>,
    private val sr: Int,
    private val chunkProgress: ThrottledProgress,
    private val estimatedChunks: Int,
) : TtsStreamCallback {
    @Volatile var synthMs = 0L
        private set
    @Volatile var chunkCount = 0L
        private set

    override fun onChunk(audio: AudioData, synthMs: ULong) {
        val samples = audio.samples.toFloatArray()
        session.write(samples, synthMs.toLong())
        if (service.cacheEnabled) pcm.addAll(audio.samples)
        this.synthMs += synthMs.toLong()
        chunkCount++
        chunkProgress.update(
            done = chunkCount,
            total = estimatedChunks.toLong(),
            suffix = "lastSynth=${synthMs}ms lastAudio=${samples.size * 1000L / sr.coerceAtLeast(1)}ms",
        )
    }

    override fun onComplete() = Unit
}
