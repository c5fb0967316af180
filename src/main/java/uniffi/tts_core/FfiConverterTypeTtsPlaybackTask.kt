/*
 * Serializes a playback task as eight fields back to back in one fixed order: three strings, then
 * priority, speed, speaker id, force-batch flag and creation time, each through the matching
 * primitive or enum converter.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeTtsPlaybackTask: FfiConverterRustBuffer<TtsPlaybackTask> {
    override fun read(buf: ByteBuffer): TtsPlaybackTask {
        // Constructor arguments are positional, so this read order must match write and
        // allocationSize; reading the three strings in another order would silently swap taskId,
        // text and lang.
        return TtsPlaybackTask(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeTtsPlaybackPriority.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    /**
     * The needed buffer size is the sum of the eight fields' encoded sizes, listed in the same
     * order as write.
     */
    override fun allocationSize(value: TtsPlaybackTask) = (
            FfiConverterString.allocationSize(value.`taskId`) +
            FfiConverterString.allocationSize(value.`text`) +
            FfiConverterString.allocationSize(value.`lang`) +
            FfiConverterTypeTtsPlaybackPriority.allocationSize(value.`priority`) +
            FfiConverterFloat.allocationSize(value.`speed`) +
            FfiConverterInt.allocationSize(value.`speakerId`) +
            FfiConverterBoolean.allocationSize(value.`forceBatch`) +
            FfiConverterULong.allocationSize(value.`createdAtMs`)
    )

    override fun write(value: TtsPlaybackTask, buf: ByteBuffer) {
        FfiConverterString.write(value.`taskId`, buf)
        FfiConverterString.write(value.`text`, buf)
        FfiConverterString.write(value.`lang`, buf)
        FfiConverterTypeTtsPlaybackPriority.write(value.`priority`, buf)
        FfiConverterFloat.write(value.`speed`, buf)
        FfiConverterInt.write(value.`speakerId`, buf)
        FfiConverterBoolean.write(value.`forceBatch`, buf)
        FfiConverterULong.write(value.`createdAtMs`, buf)
    }
}
