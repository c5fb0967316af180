/*
 * Reads and writes an ExtraFile as two strings, name then url. allocationSize adds both string
 * sizes, and read must keep the same order because both fields have the same type.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

object FfiConverterTypeExtraFile: FfiConverterRustBuffer<ExtraFile> {
    override fun read(buf: ByteBuffer): ExtraFile {
        return ExtraFile(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ExtraFile) = (
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`url`)
    )

    override fun write(value: ExtraFile, buf: ByteBuffer) {
            FfiConverterString.write(value.`name`, buf)
            FfiConverterString.write(value.`url`, buf)
    }
}
