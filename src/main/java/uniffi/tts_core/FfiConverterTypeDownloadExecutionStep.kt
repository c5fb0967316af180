/*
 * Converts DownloadExecutionStep to and from a byte buffer as a step kind, three strings and two
 * unsigned longs. The strings are the artifact name, url and display name. The longs are the
 * remaining bytes and the total bytes hint. Read, allocationSize and write walk the fields in that
 * same order.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeDownloadExecutionStep: FfiConverterRustBuffer<DownloadExecutionStep> {
    override fun read(buf: ByteBuffer): DownloadExecutionStep {
        // The three strings and the two longs are told apart only by position. Reordering any of
        // them breaks round trips without raising an error.
        return DownloadExecutionStep(
            FfiConverterTypeDownloadStepKind.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    override fun allocationSize(value: DownloadExecutionStep): ULong = (
            FfiConverterTypeDownloadStepKind.allocationSize(value.kind) +
            FfiConverterString.allocationSize(value.artifactName) +
            FfiConverterString.allocationSize(value.url) +
            FfiConverterString.allocationSize(value.displayName) +
            FfiConverterULong.allocationSize(value.remainingBytes) +
            FfiConverterULong.allocationSize(value.totalBytesHint)
    )

    override fun write(value: DownloadExecutionStep, buf: ByteBuffer) {
            FfiConverterTypeDownloadStepKind.write(value.kind, buf)
            FfiConverterString.write(value.artifactName, buf)
            FfiConverterString.write(value.url, buf)
            FfiConverterString.write(value.displayName, buf)
            // The remaining bytes come before the total hint, matching read.
            FfiConverterULong.write(value.remainingBytes, buf)
            FfiConverterULong.write(value.totalBytesHint, buf)
    }
}
