package uniffi.model_spec_0_1_0

import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteOrder

// This is a helper for safely working with byte buffers returned from the Rust code.
// A rust-owned buffer is represented by its capacity, its current length, and a
// pointer to the underlying data.

@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField var capacity: Long = 0
    @JvmField var len: Long = 0
    @JvmField var data: Pointer? = null

    class ByValue : RustBuffer(), Structure.ByValue
    class ByReference : RustBuffer(), Structure.ByReference

    /**
     * Only the three fields are copied, so both structs then point to the same data. Freeing both
     * would free the same memory twice.
     */
    internal fun setValue(other: RustBuffer) {
        capacity = other.capacity
        len = other.len
        data = other.data
    }

    companion object {
        internal fun alloc(size: ULong = 0UL): ByValue {
            val buf = uniffiRustCall() { status ->
                // Note: need to convert the size to a `Long` value to make this work with JVM.
                UniffiLib.ffi_model_spec_0_1_0_rustbuffer_alloc(size.toLong(), status)
            }
            // A null data pointer is rejected for every size, including 0, so callers always get a
            // buffer with memory behind it.
            if (buf.data == null) {
                throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=${size})")
            }
            return buf
        }

        internal fun free(buf: ByValue) {
            uniffiRustCall() { status ->
                UniffiLib.ffi_model_spec_0_1_0_rustbuffer_free(buf, status)
            }
        }

        /**
         * This wraps existing memory without allocating or copying anything.
         */
        internal fun create(capacity: ULong, len: ULong, data: Pointer?): ByValue {
          var buf = ByValue()
          buf.capacity = capacity.toLong()
          buf.len = len.toLong()
          buf.data = data
          return buf
        }
    }

    @Suppress("TooGenericExceptionThrown")
    fun asByteBuffer() =
        this.data?.let {
            // Returns a view over native memory, not a copy, valid only until the buffer is freed.
            // Big-endian order must match the byte order the converters use. A null data pointer
            // gives null.
            val buf = it.getByteBuffer(0, this.len)
            buf.order(ByteOrder.BIG_ENDIAN)
            buf
        }
}
