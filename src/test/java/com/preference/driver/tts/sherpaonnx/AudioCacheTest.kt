package com.preference.driver.tts.sherpaonnx

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uniffi.tts_core.AudioData

@RunWith(RobolectricTestRunner::class)
class AudioCacheTest {

    private val root = File(RuntimeEnvironment.getApplication().cacheDir, "tts_audio")

    /** Synthesized audio stored by put comes back from get (16-bit PCM through the native core). */
    @Test
    fun storedAudioIsReadBack() {
        val cache = AudioCache(root)
        cache.put("zh/zh-matcha-baker", "k1", AudioData(listOf(0f, 0.5f, -1f, 0.25f), 22050u))

        val back = cache.get("zh/zh-matcha-baker", "k1")!!
        assertEquals(22050u, back.sampleRate)
        assertEquals(listOf(0f, 0.5f, -1f, 0.25f).size, back.samples.size)
        listOf(0f, 0.5f, -1f, 0.25f).forEachIndexed { i, s -> assertEquals(s, back.samples[i], 1e-4f) }
        assertNull(cache.get("zh/zh-matcha-baker", "other"))
    }

    /** A cache file the core cannot decode (bad header, truncated PCM) is a miss, not a crash. */
    @Test
    fun undecodableFileIsAMiss() {
        val cache = AudioCache(root)
        cache.put("ns", "k", AudioData(listOf(0.1f, 0.2f), 16000u))
        val file = File(root, "ns/k.bin")
        val good = file.readBytes()

        file.writeBytes("RIFF0000WAVE".toByteArray())
        assertNull(cache.get("ns", "k"))
        file.writeBytes(good.copyOf(good.size - 1))
        assertNull(cache.get("ns", "k"))
    }
}
