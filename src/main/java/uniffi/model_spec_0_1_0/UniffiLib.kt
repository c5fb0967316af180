/*
 * Binds the model_spec_0_1_0 native library through JNA and carries the plumbing its calls need.
 * Values cross the boundary as byte blocks: each FfiConverter writes a Kotlin value as big-endian
 * bytes into a buffer sized by allocationSize, an upper bound, and reads it back in the same
 * order. Nested converters compose by writing into one shared ByteBuffer one after another. Every
 * native function also takes a UniffiRustCallStatus, which the library fills to report success, an
 * expected error or a panic. Records such as DeviceCapability follow one rule: one converter per
 * field, in the same order in read, allocationSize and write.
 */
package uniffi.model_spec_0_1_0

// The JNA library of model_spec_0_1_0 and the scaffolding its bindings share: buffers, call
// status, converters, and the DeviceRuntime record.

import com.sun.jna.Native
import com.sun.jna.Structure
import java.nio.ByteBuffer
import java.nio.ByteOrder

internal object UniffiLib {
    /**
     * Runs once, when UniffiLib is first used, and binds each external fun below to the native
     * function of the same name in the library that findLibraryName picks.
     */
    init {
        Native.register(UniffiLib::class.java, findLibraryName("model_spec_0_1_0"))
    }

    /**
     * Buffers come from the library's allocator, and lowerIntoRustBuffer hands a failed buffer
     * back through the free entry point.
     */
    external fun ffi_model_spec_0_1_0_rustbuffer_alloc(size: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun ffi_model_spec_0_1_0_rustbuffer_free(buf: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    /**
     * Records go in and come back as serialized buffers rather than as structs; the two default_
     * functions take no input besides the status.
     */
    external fun uniffi_model_spec_0_1_0_fn_func_capability_to_map(cap: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_model_spec_0_1_0_fn_func_default_capability(uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_model_spec_0_1_0_fn_func_default_runtime(uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_model_spec_0_1_0_fn_func_runtime_to_map(rt: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
}

/**
 * JNA lays the fields out in this declared order (the status byte, then the error buffer), so the
 * order is the memory layout the library writes into.
 */
@Structure.FieldOrder("code", "error_buf")
open class UniffiRustCallStatus : Structure() {
    @JvmField var code: Byte = 0
    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    /**
     * Variant for places where the status is passed or embedded by value instead of by pointer.
     */
    class ByValue : UniffiRustCallStatus(), Structure.ByValue

    /**
     * Each check compares code with one of the UNIFFI_CALL_ constants; a code matching none of
     * them makes all three false.
     */
    fun isSuccess() = code == UNIFFI_CALL_SUCCESS
    fun isError() = code == UNIFFI_CALL_ERROR
    fun isPanic() = code == UNIFFI_CALL_UNEXPECTED_ERROR
}

interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E
}

/**
 * For calls with no declared error type, an expected error has no typed form: the handler frees
 * error_buf so it is not leaked and reports an InternalException instead.
 */
object UniffiNullRustCallStatusErrorHandler : UniffiRustCallStatusErrorHandler<InternalException> {
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}

interface Disposable {
    fun destroy()
}

public interface FfiConverter<KotlinType, FfiType> {
    /**
     * Sizes the buffer with allocationSize, writes the value at position 0 in big-endian order,
     * then records the number of bytes actually written as len.
     */
    fun lowerIntoRustBuffer(value: KotlinType): RustBuffer.ByValue {
        // allocationSize may exceed the real size: for a String it counts 3 bytes per char plus 4,
        // so "héllo" reserves 19 bytes while only 10 are written.
        val rbuf = RustBuffer.alloc(allocationSize(value))
        try {
            val bbuf = rbuf.data!!.getByteBuffer(0, rbuf.capacity).order(ByteOrder.BIG_ENDIAN)
            write(value, bbuf)
            // len is set after writing: the 10 written bytes of "héllo" become len 10, not the
            // capacity of 19.
            rbuf.writeField("len", bbuf.position().toLong())
            return rbuf
        } catch (e: Throwable) {
            RustBuffer.free(rbuf)
            throw e
        }
    }

    /**
     * Reads one value from the buffer and requires every byte to be consumed; the buffer is freed
     * in all cases, including when reading fails.
     */
    fun liftFromRustBuffer(rbuf: RustBuffer.ByValue): KotlinType {
        val byteBuf = rbuf.asByteBuffer()!!
        try {
            val item = read(byteBuf)
            // Leftover bytes mean the reader and the writer disagree on the layout, so the value
            // is rejected rather than returned.
            if (byteBuf.hasRemaining()) {
                throw RuntimeException("junk remaining in buffer after lifting, something is very wrong!!")
            }
            return item
        } finally {
            RustBuffer.free(rbuf)
        }
    }

    fun lift(value: FfiType): KotlinType
    fun lower(value: KotlinType): FfiType
    fun read(buf: ByteBuffer): KotlinType
    fun allocationSize(value: KotlinType): ULong
    fun write(value: KotlinType, buf: ByteBuffer)
}

/**
 * Values of this kind always cross the boundary as a whole buffer, so lift and lower are the
 * buffer round trips above.
 */
public interface FfiConverterRustBuffer<KotlinType> : FfiConverter<KotlinType, RustBuffer.ByValue> {
    override fun lift(value: RustBuffer.ByValue) = liftFromRustBuffer(value)
    override fun lower(value: KotlinType) = lowerIntoRustBuffer(value)
}

public object FfiConverterBoolean : FfiConverter<Boolean, Byte> {
    /**
     * Any nonzero byte lifts to true; lowering only ever produces 1 or 0.
     */
    override fun lift(value: Byte) = value.toInt() != 0
    override fun read(buf: ByteBuffer) = lift(buf.get())
    override fun lower(value: Boolean): Byte = if (value) 1 else 0
    override fun allocationSize(value: Boolean) = 1UL
    override fun write(value: Boolean, buf: ByteBuffer) {
        buf.put(lower(value))
    }
}

/**
 * Int, Long and Float pass through unchanged as scalars and take a fixed 4, 8 and 4 bytes inside a
 * buffer.
 */
public object FfiConverterInt : FfiConverter<Int, Int> {
    override fun lift(value: Int) = value
    override fun read(buf: ByteBuffer) = buf.getInt()
    override fun lower(value: Int) = value
    override fun allocationSize(value: Int) = 4UL
    override fun write(value: Int, buf: ByteBuffer) {
        buf.putInt(value)
    }
}

public object FfiConverterLong : FfiConverter<Long, Long> {
    override fun lift(value: Long) = value
    override fun read(buf: ByteBuffer) = buf.getLong()
    override fun lower(value: Long) = value
    override fun allocationSize(value: Long) = 8UL
    override fun write(value: Long, buf: ByteBuffer) {
        buf.putLong(value)
    }
}

public object FfiConverterFloat : FfiConverter<Float, Float> {
    override fun lift(value: Float) = value
    override fun read(buf: ByteBuffer) = buf.getFloat()
    override fun lower(value: Float) = value
    override fun allocationSize(value: Float) = 4UL
    override fun write(value: Float, buf: ByteBuffer) {
        buf.putFloat(value)
    }
}

/**
 * Two forms: lift and lower treat the whole buffer as the UTF-8 bytes of one string with no
 * prefix, while read and write, used inside larger buffers, put a 4-byte length before the bytes.
 */
public object FfiConverterString : FfiConverter<String, RustBuffer.ByValue> {
    override fun lift(value: RustBuffer.ByValue): String {
        try {
            // Copies exactly len bytes; the buffer is freed in the finally block even when
            // decoding fails.
            val bytes = ByteArray(value.len.toInt())
            value.asByteBuffer()!!.get(bytes)
            return bytes.toString(Charsets.UTF_8)
        } finally {
            RustBuffer.free(value)
        }
    }

    /**
     * Reads the 4-byte byte count, then that many bytes; "ab" occupies 6 bytes: 0,0,0,2 and then
     * the two letters.
     */
    override fun read(buf: ByteBuffer): String = ByteArray(buf.getInt()).also { buf.get(it) }.toString(Charsets.UTF_8)

    override fun lower(value: String): RustBuffer.ByValue {
        val bytes = value.toByteArray(Charsets.UTF_8)
        val rbuf = RustBuffer.alloc(bytes.size.toULong())
        rbuf.asByteBuffer()!!.put(bytes)
        return rbuf
    }

    /**
     * UTF-8 needs at most 3 bytes per UTF-16 char (a surrogate pair is 2 chars and 4 bytes), so 3
     * per char plus the 4-byte prefix never falls short: "ab" reserves 10 and writes 6.
     */
    override fun allocationSize(value: String) = 3UL * value.length.toULong() + 4UL

    override fun write(value: String, buf: ByteBuffer) {
        val bytes = value.toByteArray(Charsets.UTF_8)
        buf.putInt(bytes.size)
        buf.put(bytes)
    }
}

/**
 * Layout: a 4-byte entry count, then each key and its value as prefixed strings, one after the
 * other.
 */
public object FfiConverterMapStringString : FfiConverterRustBuffer<Map<String, String>> {
    override fun read(buf: ByteBuffer): Map<String, String> {
        val len = buf.getInt()
        // Keys are read in buffer order, so a repeated key keeps the value that was read last.
        return buildMap(len) { repeat(len) { put(FfiConverterString.read(buf), FfiConverterString.read(buf)) } }
    }

    /**
     * Example: {"a": "bc"} reserves 4 + (3 + 4) + (6 + 4) = 21 bytes and writes 4 + 5 + 6 = 15.
     */
    override fun allocationSize(value: Map<String, String>): ULong =
        4UL + value.entries.sumOf { FfiConverterString.allocationSize(it.key) + FfiConverterString.allocationSize(it.value) }

    override fun write(value: Map<String, String>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { (k, v) ->
            FfiConverterString.write(k, buf)
            FfiConverterString.write(v, buf)
        }
    }
}

/** The device's state at one moment (memory, battery, thermal, CPU, network), next to its fixed DeviceCapability. */
data class DeviceRuntime(
    var sourceFrom: kotlin.String,
    var platform: kotlin.String,
    var eventType: kotlin.String,
    var availRamMb: kotlin.Long,
    var lowMemoryFlag: kotlin.Boolean,
    var availStorageMb: kotlin.Long,
    var appUsedMemMb: kotlin.Long,
    var batteryLevel: kotlin.Int,
    var batteryCharging: kotlin.Boolean,
    var thermalStatus: kotlin.Int,
    var cpuUsagePercent: kotlin.Float,
    var networkType: kotlin.String,
    var isNetworkConnected: kotlin.Boolean,
    var isNetworkMetered: kotlin.Boolean,
    var wifiRssi: kotlin.Int,
    var wifiLinkSpeedMbps: kotlin.Int,
    var wifiFrequencyMhz: kotlin.Int,
    var cellNetworkOperator: kotlin.String,
    var downBandwidthKbps: kotlin.Int,
    var upBandwidthKbps: kotlin.Int,
    var hasError: kotlin.Boolean,
    var errorFields: kotlin.String,
) {
    /**
     * The empty companion gives other code a place to attach companion extensions.
     */
    companion object
}

/**
 * The 26 fields go in one fixed order; read passes them to the constructor by position, so the
 * order of the calls in read, allocationSize and write must stay the same.
 */
object FfiConverterTypeDeviceCapability : FfiConverterRustBuffer<DeviceCapability> {
    override fun read(buf: ByteBuffer) = DeviceCapability(
        FfiConverterString.read(buf),
        FfiConverterString.read(buf),
        FfiConverterString.read(buf),
        FfiConverterString.read(buf),
        FfiConverterString.read(buf),
        FfiConverterInt.read(buf),
        FfiConverterLong.read(buf),
        FfiConverterLong.read(buf),
        FfiConverterLong.read(buf),
        FfiConverterBoolean.read(buf),
        FfiConverterLong.read(buf),
        FfiConverterString.read(buf),
        FfiConverterString.read(buf),
        FfiConverterString.read(buf),
        FfiConverterInt.read(buf),
        FfiConverterString.read(buf),
        FfiConverterString.read(buf),
        FfiConverterString.read(buf),
        FfiConverterString.read(buf),
        FfiConverterString.read(buf),
        FfiConverterBoolean.read(buf),
        FfiConverterInt.read(buf),
        FfiConverterInt.read(buf),
        FfiConverterInt.read(buf),
        FfiConverterBoolean.read(buf),
        FfiConverterString.read(buf),
    )

    /**
     * The fixed part is 111 bytes: 5 Ints (20), 4 Longs (32), 3 Booleans (3) and the 4-byte
     * prefixes of 14 Strings (56). Each String adds 3 per char, so with all strings empty this
     * returns 111 and exactly 111 bytes are written.
     */
    override fun allocationSize(value: DeviceCapability) =
        FfiConverterString.allocationSize(value.sourceFrom) +
        FfiConverterString.allocationSize(value.platform) +
        FfiConverterString.allocationSize(value.eventType) +
        FfiConverterString.allocationSize(value.cpuAbi) +
        FfiConverterString.allocationSize(value.supportedAbis) +
        FfiConverterInt.allocationSize(value.cpuCoreCount) +
        FfiConverterLong.allocationSize(value.cpuMaxFreqKhz) +
        FfiConverterLong.allocationSize(value.totalRamMb) +
        FfiConverterLong.allocationSize(value.heapMaxMb) +
        FfiConverterBoolean.allocationSize(value.isLowRamDevice) +
        FfiConverterLong.allocationSize(value.totalStorageMb) +
        FfiConverterString.allocationSize(value.gpuRenderer) +
        FfiConverterString.allocationSize(value.gpuVendor) +
        FfiConverterString.allocationSize(value.gpuVersion) +
        FfiConverterInt.allocationSize(value.sdkInt) +
        FfiConverterString.allocationSize(value.osVersion) +
        FfiConverterString.allocationSize(value.deviceModel) +
        FfiConverterString.allocationSize(value.deviceBrand) +
        FfiConverterString.allocationSize(value.socModel) +
        FfiConverterString.allocationSize(value.socManufacturer) +
        FfiConverterBoolean.allocationSize(value.nnapiSupported) +
        FfiConverterInt.allocationSize(value.screenDensityDpi) +
        FfiConverterInt.allocationSize(value.screenWidthPx) +
        FfiConverterInt.allocationSize(value.screenHeightPx) +
        FfiConverterBoolean.allocationSize(value.hasError) +
        FfiConverterString.allocationSize(value.errorFields)

    /**
     * Moving or adding a field here without the same change in read and allocationSize shifts
     * every later field and trips the leftover-bytes check on lifting.
     */
    override fun write(value: DeviceCapability, buf: ByteBuffer) {
        FfiConverterString.write(value.sourceFrom, buf)
        FfiConverterString.write(value.platform, buf)
        FfiConverterString.write(value.eventType, buf)
        FfiConverterString.write(value.cpuAbi, buf)
        FfiConverterString.write(value.supportedAbis, buf)
        FfiConverterInt.write(value.cpuCoreCount, buf)
        FfiConverterLong.write(value.cpuMaxFreqKhz, buf)
        FfiConverterLong.write(value.totalRamMb, buf)
        FfiConverterLong.write(value.heapMaxMb, buf)
        FfiConverterBoolean.write(value.isLowRamDevice, buf)
        FfiConverterLong.write(value.totalStorageMb, buf)
        FfiConverterString.write(value.gpuRenderer, buf)
        FfiConverterString.write(value.gpuVendor, buf)
        FfiConverterString.write(value.gpuVersion, buf)
        FfiConverterInt.write(value.sdkInt, buf)
        FfiConverterString.write(value.osVersion, buf)
        FfiConverterString.write(value.deviceModel, buf)
        FfiConverterString.write(value.deviceBrand, buf)
        FfiConverterString.write(value.socModel, buf)
        FfiConverterString.write(value.socManufacturer, buf)
        FfiConverterBoolean.write(value.nnapiSupported, buf)
        FfiConverterInt.write(value.screenDensityDpi, buf)
        FfiConverterInt.write(value.screenWidthPx, buf)
        FfiConverterInt.write(value.screenHeightPx, buf)
        FfiConverterBoolean.write(value.hasError, buf)
        FfiConverterString.write(value.errorFields, buf)
    }
}
