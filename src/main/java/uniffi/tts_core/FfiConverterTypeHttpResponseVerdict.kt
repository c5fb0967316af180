/*
 * Serializes an HttpResponseVerdict as a kind enum, a boolean, an unsigned long, three more
 * booleans and a sequence of repair actions, each through its own converter. read, write and
 * allocationSize all follow this one field order, and allocationSize sums the size of each field
 * as its converter reports it.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

object FfiConverterTypeHttpResponseVerdict: FfiConverterRustBuffer<HttpResponseVerdict> {
    override fun read(buf: ByteBuffer): HttpResponseVerdict {
        // Four of the seven fields are booleans taken by position, so resumed, supportsRange,
        // shouldWriteAppend and preservePriorValidatorsIfMissing only land on the right fields if
        // this order matches write exactly.
        return HttpResponseVerdict(
            FfiConverterTypeHttpResponseVerdictKind.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceTypeRepairAction.read(buf),
        )
    }

    override fun allocationSize(value: HttpResponseVerdict) = (
            FfiConverterTypeHttpResponseVerdictKind.allocationSize(value.`kind`) +
            FfiConverterBoolean.allocationSize(value.`resumed`) +
            FfiConverterULong.allocationSize(value.`totalBytes`) +
            FfiConverterBoolean.allocationSize(value.`supportsRange`) +
            FfiConverterBoolean.allocationSize(value.`shouldWriteAppend`) +
            FfiConverterBoolean.allocationSize(value.`preservePriorValidatorsIfMissing`) +
            FfiConverterSequenceTypeRepairAction.allocationSize(value.`repairActions`)
    )

    override fun write(value: HttpResponseVerdict, buf: ByteBuffer) {
            FfiConverterTypeHttpResponseVerdictKind.write(value.`kind`, buf)
            FfiConverterBoolean.write(value.`resumed`, buf)
            FfiConverterULong.write(value.`totalBytes`, buf)
            FfiConverterBoolean.write(value.`supportsRange`, buf)
            FfiConverterBoolean.write(value.`shouldWriteAppend`, buf)
            FfiConverterBoolean.write(value.`preservePriorValidatorsIfMissing`, buf)
            FfiConverterSequenceTypeRepairAction.write(value.`repairActions`, buf)
    }
}
