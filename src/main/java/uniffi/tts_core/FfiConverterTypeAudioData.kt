/*
 * Converts AudioData to and from a byte buffer as its float sample sequence followed by its sample
 * rate.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeAudioData: FfiConverterRustBuffer<AudioData> {
    override fun read(buf: ByteBuffer): AudioData {
        // The read order must mirror the write order, or the samples and the rate are misparsed.
        return AudioData(
            FfiConverterSequenceFloat.read(buf),
            FfiConverterUInt.read(buf),
        )
    }

    override fun allocationSize(value: AudioData): ULong = (
            FfiConverterSequenceFloat.allocationSize(value.samples) +
            FfiConverterUInt.allocationSize(value.sampleRate)
    )

    override fun write(value: AudioData, buf: ByteBuffer) {
            FfiConverterSequenceFloat.write(value.samples, buf)
            FfiConverterUInt.write(value.sampleRate, buf)
    }
}
