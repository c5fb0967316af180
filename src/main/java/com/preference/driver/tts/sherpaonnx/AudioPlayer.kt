/*
 * Plays mono float PCM through Android AudioTrack in two ways: one-shot static playback of a whole
 * buffer with a silence lead-in, and streaming sessions fed chunk by chunk. A StreamSession builds
 * a streaming track on its first chunk, pre-writes silence, and reports every write to a tts_core
 * StreamScheduler, whose StartPlay decision is what triggers play(). Both paths poll the playback
 * head from coroutines on one shared IO scope to decide when audio has finished, then stop and
 * release their track. startStream and play both call stopPlayback first, so a new playback tears
 * down the previous static track and session.
 */
package com.preference.driver.tts.sherpaonnx

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.os.Build
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 基于 AudioTrack 的 PCM 直播放，绕过系统媒体播放器。
 */
class AudioPlayer {

    /**
     * Holds only the static-mode track from play; a StreamSession keeps its own separate track
     * field.
     */
    private var track: AudioTrack? = null
    private var playJob: Job? = null
    /**
     * The active streaming session, released and cleared by stopPlayback.
     */
    private var session: StreamSession? = null
    /**
     * SupervisorJob keeps one failing polling coroutine from cancelling the others; the IO
     * dispatcher hosts loops that mostly sleep between polls.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // ---------------- helpers ----------------

    private fun createTrack(sampleRate: Int): AudioTrack {
        val channelConfig = AudioFormat.CHANNEL_OUT_MONO
        val encoding = AudioFormat.ENCODING_PCM_FLOAT

        val minBufferBytes = AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding)
        // A mono float frame is 4 bytes, so sampleRate * 4 * 10 is ten seconds of audio; at 22050
        // Hz that is 882000 bytes, and the platform minimum wins only if it is larger.
        val bufferSizeBytes = maxOf(minBufferBytes, sampleRate * 4 * 10) // 10 秒缓冲

        val builder = AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANT)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            .setAudioFormat(
                AudioFormat.Builder()
                    .setEncoding(encoding)
                    .setSampleRate(sampleRate)
                    .setChannelMask(channelConfig)
                    .build()
            )
            .setBufferSizeInBytes(bufferSizeBytes)
            .setTransferMode(AudioTrack.MODE_STREAM)

        // 低延迟性能模式：API 26+ 适用。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A failure here is only logged, and the track is still built with the default
            // performance mode.
            try { builder.setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY) }
            catch (e: Exception) { Log.w("AudioPlayer", "setPerformanceMode failed: ${e.message}") }
        }

        val t = builder.build()

        // 降低 start 阈值到 1 frame —— API 31+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Lets the track begin output once a single frame is queued instead of waiting for a
            // larger fill.
            try { t.setStartThresholdInFrames(1) }
            catch (e: Exception) { Log.w("AudioPlayer", "setStartThresholdInFrames failed: ${e.message}") }
        }
        return t
    }

    // ---------------- stream session ----------------

    /**
     * 流式播放会话。生命周期：
     *  1. [startStream] 创建会话，track 为 null（lazy）
     *  2. 解码线程不断 [StreamSession.write] 一枚样本
     *  3. 第一枚到达时创建 track 并预写 150 ms 静音帧；何时 play() 由调度器决定
     *  4. 后续 chunk 直接 write，与已有 submission 首尾相接
     *  5. 解码线程结束时 [StreamSession.endOfStream] 被调，
     *     watchdog 等 head 达到总帧数后触发 onComplete
     */
    inner class StreamSession(
        private val sampleRate: Int,
        private val minPreBufferMs: Long,
        private val safetyFactorX100: Int,
        private val onPlayStart: (() -> Unit)?,
        private val onComplete: ((underrunCount: Int) -> Unit)?
    ) {

        /**
         * Owned by this session; null until the first non-empty write, and set back to null by
         * release or by the endOfStream watchdog.
         */
        private var track: AudioTrack? = null
        /**
         * Counts the pre-written silence plus every sample chunk; endOfStream uses it as the head
         * position that marks the end of playback.
         */
        private var writtenFrames = 0L
        private var preBufferFrames = 0
        private var endJob: Job? = null
        /**
         * Volatile because release can run on another thread while write is blocked, and write
         * re-checks it after the blocking call returns.
         */
        @Volatile private var closed = false

        /** 共享纯逻辑调度器，Kotlin 层只把 decision 翻成平台动作。 */
        private val scheduler = uniffi.tts_core.StreamScheduler(
            sampleRate.toUInt(),
            minPreBufferMs.toULong(),
            safetyFactorX100.toUInt(),
        )

        /** 把调度器决策翻译成平台动作。 */
        private fun applyDecision(decision: uniffi.tts_core.SchedulerDecision) {
            when (decision) {
                is uniffi.tts_core.SchedulerDecision.StartPlay -> {
                    // A StartPlay decision that arrives before any track exists is dropped.
                    val t = track ?: return
                    t.play()
                    // play 触发时刻，作「真正开始播放」锚点。
                    playStartTimeMs = System.currentTimeMillis()
                    Log.d("AudioPlayer",
                        "stream: play() triggered queued=${decision.queuedMs}ms needMs=${decision.needMs}")

                    // onPlayStart 对齐「静音真正耗尽」：用 AudioTimestamp.framePosition 判断
                    // 预写的 preBufferFrames 静音是否已从 hardware 端播完。
                    val cb = onPlayStart
                    // With no pre-written silence, or no callback, the else branch fires
                    // onPlayStart at once without polling.
                    val sf = preBufferFrames
                    if (cb != null && sf > 0) {
                        applyJob = scope.launch {
                            // For example, 3307 silent frames at 22050 Hz give 149 ms, so the loop
                            // gives up about 1649 ms after play.
                            val silenceMs = sf * 1000L / sampleRate
                            val deadline = System.currentTimeMillis() + silenceMs + 1500L
                            val ts = android.media.AudioTimestamp()
                            var hadStableTs = false  // 曾成功拿到 timestamp
                            var lastFp = -1L
                            // getTimestamp 在 track 切换状态的瞬间可能抛或返 false，
                            // 循环内每次包一层 try/catch，确保协程不因 timestamp 异常跳出。
                            while (isActive) {
                                val ok = try {
                                    t.getTimestamp(ts)
                                } catch (_: Throwable) {
                                    false
                                }
                                if (ok) {
                                    hadStableTs = true
                                    lastFp = ts.framePosition
                                    // framePosition counts frames already presented by the
                                    // hardware, so reaching sf means all the leading silence has
                                    // been heard.
                                    if (lastFp >= sf) break
                                }
                                if (System.currentTimeMillis() >= deadline) {
                                    Log.w("AudioPlayer",
                                        "stream: 等静音超时 sf=$sf lastFp=$lastFp hadStableTs=$hadStableTs")
                                    break
                                }
                                delay(15)
                            }
                            // If release cancelled this job, onPlayStart is not called.
                            if (isActive) {
                                // wallMillis = 从 AudioTrack.play() 到静音播完的墙钟时长
                                val wallMillis = System.currentTimeMillis() - playStartTimeMs
                                Log.d("AudioPlayer",
                                    "stream: 静音播完，上抛 onPlayStart play→audible=${wallMillis}ms " +
                                    "(timestamp.framePos=$lastFp hadStableTs=$hadStableTs)")
                                cb.invoke()
                            }
                        }
                    } else {
                        cb?.invoke()
                    }
                }
                else -> Unit
            }
        }

        // 播放启动时刻，endOfStream 观测 wallMillis 用
        private var playStartTimeMs = 0L
        // 等静音协程，释放时与 endJob 一起 cancel
        private var applyJob: Job? = null

        /**
         * 写入一个采样块（阻塞写），此处不新建线程。
         *
         * 首块先创建 track 并预写 150 ms 静音；调度决策交给
         * [uniffi.tts_core.StreamScheduler] 统一处理。
         */
        fun write(samples: FloatArray, synthMs: Long) {
            // Empty chunks are ignored and never create a track, and nothing is written once the
            // session is closed by endOfStream or release.
            if (samples.isEmpty() || closed) return
            if (track == null) {
                val t = createTrack(sampleRate)
                track = t
                // Hardware buffer 实际大小
                val actualBufferMs = t.bufferSizeInFrames.toLong() * 1000L / sampleRate
                Log.d("AudioPlayer",
                    "stream: track built sampleRate=$sampleRate actualBufferMs=${actualBufferMs}")
                // 预写 150 ms 静音
                val nFrames = (sampleRate * 0.15f).toInt()
                preBufferFrames = nFrames
                val silence = FloatArray(nFrames) // 默认 0f
                t.write(silence, 0, nFrames, AudioTrack.WRITE_BLOCKING)
                writtenFrames += nFrames.toLong()
                // 把静音推给 scheduler
                applyDecision(scheduler.onSilencePushed(nFrames.toULong()))
            }
            val t = track!!
            val writeStart = System.currentTimeMillis()
            t.write(samples, 0, samples.size, AudioTrack.WRITE_BLOCKING)
            val writeElapsedMs = System.currentTimeMillis() - writeStart
            // The 100 ms threshold only drives a warning; a slow blocking write means the buffer
            // is full and has no other effect.
            if (writeElapsedMs > 100) {
                Log.w("AudioPlayer",
                    "stream: write blocked ${writeElapsedMs}ms samples=${samples.size} " +
                    "synthMs=$synthMs (硬件缓冲压力；期间 hardware 已在出声)")
            }
            // Frames are counted even if the session closed during the write, because the track
            // already holds them.
            writtenFrames += samples.size.toLong()
            // The session may have been released while the write was blocked.
            if (closed) return
            // 把本次写入推给 scheduler：决策在 Rust 核心内做，Kotlin 层只执行动作
            applyDecision(scheduler.onChunkPushed(
                samples.size.toULong(),
                synthMs.toULong()
            ))
        }

        /**
         * 解码正常收尾：通知调度器流已结束，再由 watchdog 等
         * `playbackHeadPosition >= 总帧数` 后在 [onComplete] 中上抛 underrunCount。
         */
        fun endOfStream() {
            // Setting closed makes endOfStream run at most once and blocks later writes; after
            // release it does nothing.
            if (closed) return
            closed = true
            val t = track
            if (t == null) {
                // 从未写入：返回 -1 表示未实测
                onComplete?.invoke(-1)
                return
            }
            // 通知调度器流已结束（可能触发 play）
            applyDecision(scheduler.onEndOfStream())
            // Snapshots the total so the watchdog waits on a fixed target even though the field
            // belongs to the session.
            val total = writtenFrames
            val sr = sampleRate
            // watchdog：等 playbackHeadPosition >= writtenFrames 后触发 onComplete。
            endJob = scope.launch {
                // For example, 48000 frames at 24000 Hz give 2000 ms, so the watchdog stops
                // waiting after 5000 ms.
                val durationMs = total * 1000L / sr
                val deadline = System.currentTimeMillis() + durationMs + 3000L
                while (isActive) {
                    // track 释放后 playbackHeadPosition 会抛 IllegalStateException；
                    // 捕获后直接跳出循环，仍然走下方的 onComplete 通知。
                    val head = try {
                        // Masking with 0xFFFFFFFF reads the head as an unsigned 32-bit count, so a
                        // wrapped value does not turn negative and end the wait early.
                        t.playbackHeadPosition.toLong() and 0xFFFFFFFFL
                    } catch (_: IllegalStateException) {
                        break
                    }
                    if (head >= total) break
                    // On timeout the loop still falls through to report onComplete, as with a
                    // normal finish.
                    if (System.currentTimeMillis() >= deadline) break
                    delay(20)
                }
                // When release cancels this job, onComplete is skipped, but the stop, release and
                // scheduler close below still run because nothing after this point suspends.
                if (isActive) {
                    // 在 stop 之前采样 underrunCount
                    val wallMillis = System.currentTimeMillis() - playStartTimeMs
                    val expectedMillis = durationMs
                    val drainSlackMillis = wallMillis - expectedMillis
                    // Read before stop and release, because reading it from a released track
                    // throws.
                    val underrunCount = try {
                        t.underrunCount
                    } catch (_: IllegalStateException) {
                        -1
                    } catch (_: Throwable) {
                        -1
                    }
                    Log.d("AudioPlayer",
                        "stream: 播放完成 wall=${wallMillis}ms expected=${expectedMillis}ms " +
                        "diff=${drainSlackMillis}ms underrunCount=${underrunCount}")
                    onComplete?.invoke(underrunCount)
                }
                // 收尾：停止并释放 track
                try { t.stop() } catch (_: Exception) {}
                try { t.release() } catch (_: Exception) {}
                // Clears the field only if it still refers to this track.
                if (track === t) track = null
                // 与 track 一起释放 scheduler
                try { scheduler.close() } catch (_: Exception) {}
            }
        }

        /**
         * Unlike endOfStream, release cancels both coroutines before they can call their
         * callbacks, so neither onPlayStart nor onComplete fires afterward. The track field is
         * cleared before teardown.
         */
        fun release() {
            closed = true
            applyJob?.cancel()
            applyJob = null
            endJob?.cancel()
            endJob = null
            val t = track
            track = null
            // 收尾清理（AudioTrack 的操作可能抛 IllegalStateException）
            try { t?.pause() } catch (_: Exception) {}
            try { t?.flush() } catch (_: Exception) {}
            try { t?.stop() } catch (_: Exception) {}
            try { t?.release() } catch (_: Exception) {}
            // endOfStream 未调用时由这里兜底释放 scheduler。
            try { scheduler.close() } catch (_: Exception) {}
        }
    }

    /**
     * Any static playback or earlier session is torn down first, so the returned session becomes
     * the only active one.
     */
    fun startStream(
        sampleRate: Int,
        minPreBufferMs: Long,
        safetyFactorX100: Int,
        onPlayStart: (() -> Unit)?,
        onComplete: ((underrunCount: Int) -> Unit)?
    ): StreamSession {
        stopPlayback()
        val s = StreamSession(sampleRate, minPreBufferMs, safetyFactorX100, onPlayStart, onComplete)
        session = s
        return s
    }

    // ---------------- play ----------------

    fun play(samples: FloatArray, sampleRate: Int, onComplete: (() -> Unit)?) {
        // Stops any current static playback or stream before starting this one.
        stopPlayback()
        if (samples.isEmpty()) {
            // Empty input completes at once and builds no track.
            onComplete?.invoke()
            return
        }

        // 前置填充 300ms 静音，避免首字被切。
        val preSec = 0.3f
        // At 22050 Hz this is 6615 frames; the arraycopy offset leaves those leading slots at
        // zero, which forms the lead-in silence.
        val preFrames = (preSec * sampleRate).toInt()
        val padded = FloatArray(samples.size + preFrames)
        System.arraycopy(samples, 0, padded, preFrames, samples.size)
        val totalFrames = padded.size

        // a. 构建 AudioTrack
        val newTrack = AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANT)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            .setAudioFormat(
                AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_FLOAT)
                    .setSampleRate(sampleRate)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .build()
            )
            .setBufferSizeInBytes(totalFrames * 4)
            .setTransferMode(AudioTrack.MODE_STATIC)
            .build()
        // The buffer of totalFrames * 4 bytes exactly fits the padded float data, as static mode
        // needs.
        track = newTrack

        // b. 写入静态数据并播放
        newTrack.write(padded, 0, totalFrames, AudioTrack.WRITE_BLOCKING)
        // In static mode all the data is written before play starts.
        newTrack.play()
        val durationText = "duration=%.2fs".format(totalFrames / sampleRate.toFloat())
        Log.d("AudioPlayer", "play: samples=$totalFrames sampleRate=$sampleRate $durationText")

        // c. 后台协程：轮询 playbackHeadPosition 判定播放结束，
        //    超时阈值 = duration + 300ms，完成后通知调用方。
        playJob = scope.launch {
            // Unlike the streaming watchdog's 3000 ms margin, the timeout here is only 300 ms
            // beyond the padded duration.
            val durationMsLocal = totalFrames * 1000L / sampleRate
            val deadlineMillis = System.currentTimeMillis() + durationMsLocal + 300L
            while (isActive) {
                val done = try {
                    // An IllegalStateException from a track released elsewhere counts as finished,
                    // so the loop cannot spin on it.
                    newTrack.playbackHeadPosition >= totalFrames || System.currentTimeMillis() >= deadlineMillis
                } catch (_: IllegalStateException) {
                    true
                }
                if (done) break
                delay(20)
            }
            // If stopPlayback cancelled this job, onComplete is skipped, but the cleanup below
            // still runs.
            if (isActive) {
                onComplete?.invoke()
            }
            // 收尾清理（stop/release 可能抛 IllegalStateException）
            try { newTrack.stop() } catch (_: Exception) {}
            // Like the session's own cleanup, exceptions from stop and release are swallowed here.
            try { newTrack.release() } catch (_: Exception) {}
            // 只清理自己创建的 track，避免误清后续 play 的 track
            if (track === newTrack) track = null
        }
    }

    // ---------------- release / cleanup ----------------

    /** 彻底销毁：停止播放并取消自建 scope。 */
    fun shutdown() {
        stopPlayback()
        // After cancellation, later launches on this scope start no coroutine, so any completion
        // polling would never run.
        scope.cancel()
    }

    /** 停止当前播放并释放 AudioTrack 与流式会话。 */
    fun stopPlayback() {
        // The static-playback job is cancelled first so that it skips onComplete before its track
        // is released here.
        playJob?.cancel()
        playJob = null
        val t = track
        track = null
        try { t?.pause() } catch (_: Exception) {}
        try { t?.flush() } catch (_: Exception) {}
        try { t?.stop() } catch (_: Exception) {}
        try { t?.release() } catch (_: Exception) {}
        // Ends any streaming session the same way as calling its release.
        session?.release()
        session = null
    }

    companion object
}
