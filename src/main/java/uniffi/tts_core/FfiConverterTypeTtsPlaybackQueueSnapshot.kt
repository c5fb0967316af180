/*
 * Converts a playback queue snapshot to and from a byte buffer as the optional current task
 * followed by the pending task sequence, each handled by its own converter.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeTtsPlaybackQueueSnapshot: FfiConverterRustBuffer<TtsPlaybackQueueSnapshot> {
    override fun read(buf: ByteBuffer): TtsPlaybackQueueSnapshot {
        // Fields carry no tags, so this read order must stay the same as the write order below.
        return TtsPlaybackQueueSnapshot(
            FfiConverterOptionalTypeTtsPlaybackTask.read(buf),
            FfiConverterSequenceTypeTtsPlaybackTask.read(buf),
        )
    }

    override fun allocationSize(value: TtsPlaybackQueueSnapshot) = (
            FfiConverterOptionalTypeTtsPlaybackTask.allocationSize(value.`current`) +
            FfiConverterSequenceTypeTtsPlaybackTask.allocationSize(value.`pending`)
    )

    override fun write(value: TtsPlaybackQueueSnapshot, buf: ByteBuffer) {
        FfiConverterOptionalTypeTtsPlaybackTask.write(value.`current`, buf)
        FfiConverterSequenceTypeTtsPlaybackTask.write(value.`pending`, buf)
    }
}
