/*
 * Converts TtsPlaybackCommand values to and from a byte buffer as a 4-byte variant tag numbered 1
 * to 6, followed by the variant's fields. Strings go through FfiConverterString, and nested task
 * and reason values go through their own converters. read, allocationSize and write must use the
 * same tag numbers and field order, because nothing in the bytes marks where one field ends and
 * the next begins. allocationSize gives the byte count that write will fill for the same value.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeTtsPlaybackCommand : FfiConverterRustBuffer<TtsPlaybackCommand> {
    override fun read(buf: ByteBuffer): TtsPlaybackCommand {
        
            // After the tag, each branch reads its fields in the order write emits them. For
            // StopCurrent that order is the task id string followed by a stop reason, so swapping
            // the two reads would misparse the bytes. A tag outside 1 to 6 throws a
            // RuntimeException.
            return when(buf.getInt()) {
            1 -> TtsPlaybackCommand.Start(
                FfiConverterTypeTtsPlaybackTask.read(buf),
                )
            2 -> TtsPlaybackCommand.StopCurrent(
                FfiConverterString.read(buf),
                FfiConverterTypeTtsPlaybackStopReason.read(buf),
                )
            3 -> TtsPlaybackCommand.StopPlaybackOnly(
                FfiConverterString.read(buf),
                FfiConverterTypeTtsPlaybackStopReason.read(buf),
                )
            4 -> TtsPlaybackCommand.Drop(
                FfiConverterString.read(buf),
                FfiConverterTypeTtsPlaybackDropReason.read(buf),
                )
            // DeferredStart carries two strings in a row, and the first one read is the one write
            // emits from taskId before blockedByTaskId.
            5 -> TtsPlaybackCommand.DeferredStart(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                )
            6 -> TtsPlaybackCommand.Enqueued(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
        
    }

    override fun allocationSize(value: TtsPlaybackCommand): ULong {
        // The size is the 4-byte tag plus each field's own size. For example, a Drop command needs
        // 4 bytes, plus the task id string's size, plus the 4 bytes that
        // FfiConverterTypeTtsPlaybackDropReason always reports.
        return when(value) {
            else -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                return when(value) {
                    is TtsPlaybackCommand.Start -> {
                        (
                            4UL
                            + FfiConverterTypeTtsPlaybackTask.allocationSize(value.`task`)
                        )
                    }
                    is TtsPlaybackCommand.StopCurrent -> {
                        (
                            4UL
                            + FfiConverterString.allocationSize(value.`taskId`)
                            + FfiConverterTypeTtsPlaybackStopReason.allocationSize(value.`reason`)
                        )
                    }
                    is TtsPlaybackCommand.StopPlaybackOnly -> {
                        (
                            4UL
                            + FfiConverterString.allocationSize(value.`taskId`)
                            + FfiConverterTypeTtsPlaybackStopReason.allocationSize(value.`reason`)
                        )
                    }
                    is TtsPlaybackCommand.Drop -> {
                        (
                            4UL
                            + FfiConverterString.allocationSize(value.`taskId`)
                            + FfiConverterTypeTtsPlaybackDropReason.allocationSize(value.`reason`)
                        )
                    }
                    is TtsPlaybackCommand.DeferredStart -> {
                        (
                            4UL
                            + FfiConverterString.allocationSize(value.`taskId`)
                            + FfiConverterString.allocationSize(value.`blockedByTaskId`)
                        )
                    }
                    is TtsPlaybackCommand.Enqueued -> {
                        (
                            4UL
                            + FfiConverterString.allocationSize(value.`taskId`)
                        )
                    }
                }
            }
        }
    }

    override fun write(value: TtsPlaybackCommand, buf: ByteBuffer) {
        when(value) {
            is TtsPlaybackCommand.Start -> {
                // Start hands its whole payload to FfiConverterTypeTtsPlaybackTask, so the bytes
                // after tag 1 follow that converter's layout.
                buf.putInt(1)
                FfiConverterTypeTtsPlaybackTask.write(value.`task`, buf)
                Unit
            }
            is TtsPlaybackCommand.StopCurrent -> {
                // StopCurrent and StopPlaybackOnly share the same field layout and differ only in
                // the tag, 2 versus 3, so the tag alone decides which of the two read rebuilds.
                buf.putInt(2)
                FfiConverterString.write(value.`taskId`, buf)
                FfiConverterTypeTtsPlaybackStopReason.write(value.`reason`, buf)
                Unit
            }
            is TtsPlaybackCommand.StopPlaybackOnly -> {
                buf.putInt(3)
                FfiConverterString.write(value.`taskId`, buf)
                FfiConverterTypeTtsPlaybackStopReason.write(value.`reason`, buf)
                Unit
            }
            is TtsPlaybackCommand.Drop -> {
                buf.putInt(4)
                FfiConverterString.write(value.`taskId`, buf)
                FfiConverterTypeTtsPlaybackDropReason.write(value.`reason`, buf)
                Unit
            }
            is TtsPlaybackCommand.DeferredStart -> {
                buf.putInt(5)
                FfiConverterString.write(value.`taskId`, buf)
                FfiConverterString.write(value.`blockedByTaskId`, buf)
                Unit
            }
            is TtsPlaybackCommand.Enqueued -> {
                buf.putInt(6)
                FfiConverterString.write(value.`taskId`, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }

}
