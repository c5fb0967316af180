/*
 * Converts a PolyphoneInstallPlan to and from a byte buffer as five strings then one boolean, with
 * no field tags, so position alone identifies each field. allocationSize adds the per-field sizes
 * from the same converters that write uses, letting a caller size the buffer before writing.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypePolyphoneInstallPlan: FfiConverterRustBuffer<PolyphoneInstallPlan> {
    override fun read(buf: ByteBuffer): PolyphoneInstallPlan {
        // Reads must follow the write sequence below exactly; swapping two string reads would
        // silently put paths into the wrong fields, since all five share one type.
        return PolyphoneInstallPlan(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: PolyphoneInstallPlan): ULong = (
        FfiConverterString.allocationSize(value.lexiconPath)
        + FfiConverterString.allocationSize(value.lexiconBackupPath)
        + FfiConverterString.allocationSize(value.polyphonesPath)
        + FfiConverterString.allocationSize(value.jiebaPath)
        + FfiConverterString.allocationSize(value.jiebaBackupPath)
        + FfiConverterBoolean.allocationSize(value.shouldPatchJieba)
    )

    override fun write(value: PolyphoneInstallPlan, buf: ByteBuffer) {
        FfiConverterString.write(value.lexiconPath, buf)
        FfiConverterString.write(value.lexiconBackupPath, buf)
        FfiConverterString.write(value.polyphonesPath, buf)
        FfiConverterString.write(value.jiebaPath, buf)
        FfiConverterString.write(value.jiebaBackupPath, buf)
        FfiConverterBoolean.write(value.shouldPatchJieba, buf)
    }
}
