package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeSchedulerDecision : FfiConverterRustBuffer<SchedulerDecision> {
    override fun read(buf: ByteBuffer): SchedulerDecision {
        // Tags 1, 2 and 3 must match the ones emitted in write. Any other tag throws.
        return when (buf.getInt()) {
            1 -> SchedulerDecision.Buffer
            // queuedMs is read before needMs, so this order must stay the same as in write.
            2 -> SchedulerDecision.StartPlay(
                FfiConverterULong.read(buf),
                FfiConverterULong.read(buf),
                )
            3 -> SchedulerDecision.AlreadyStarted
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * StartPlay needs 4 bytes for the tag plus the size of both ULong fields. The other two
     * variants carry only the tag.
     */
    override fun allocationSize(value: SchedulerDecision) = when(value) {
        is SchedulerDecision.Buffer -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
        is SchedulerDecision.StartPlay -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterULong.allocationSize(value.queuedMs)
                + FfiConverterULong.allocationSize(value.needMs)
            )
        }
        is SchedulerDecision.AlreadyStarted -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
    }

    override fun write(value: SchedulerDecision, buf: ByteBuffer) {
        when(value) {
            is SchedulerDecision.Buffer -> {
                buf.putInt(1)
                Unit
            }
            is SchedulerDecision.StartPlay -> {
                buf.putInt(2)
                FfiConverterULong.write(value.queuedMs, buf)
                FfiConverterULong.write(value.needMs, buf)
                Unit
            }
            is SchedulerDecision.AlreadyStarted -> {
                buf.putInt(3)
                Unit
            }
        }
    }
}
