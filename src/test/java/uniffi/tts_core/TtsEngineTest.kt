package uniffi.tts_core

import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TtsEngineTest {

    /** RN-25: streaming synthesis hands back one chunk per clause, each with its pause, then completes. */
    @Test
    fun streamingSynthesisDeliversEachClauseThenCompletes() {
        val modelDir = Files.createTempDirectory("tts_model").toFile()
        val chunks = mutableListOf<AudioData>()
        var completed = false
        TtsEngine(modelDir.path, "{\"sample_rate\":16000}", 1).use { engine ->
            assertEquals(16000u, engine.sampleRate())
            engine.synthesizeStreaming("前方路口右转，请注意。", "zh", 0, 1.0f, 200u, 0.1f, 0.5f, 4f, 0u,
                object : TtsStreamCallback {
                    override fun onChunk(audio: AudioData, synthMs: ULong) { chunks.add(audio) }
                    override fun onComplete() { completed = true }
                })
        }
        modelDir.delete()

        assertTrue(completed)
        assertEquals(2, chunks.size)
        // 6 and 3 characters at a quarter second each, plus the 200 ms clause pause, at 16 kHz
        assertEquals(6 * 4000 + 3200, chunks[0].samples.size)
        assertEquals(3 * 4000 + 3200, chunks[1].samples.size)
        assertEquals(16000u, chunks[1].sampleRate)
    }
}
