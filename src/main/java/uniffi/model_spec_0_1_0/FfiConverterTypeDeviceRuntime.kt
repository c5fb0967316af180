/*
 * Converts a DeviceRuntime record to and from a ByteBuffer as a flat run of 22 fields, handing
 * each field to the converter for its type. The bytes carry no field names or tags, so read,
 * allocationSize and write must all visit the fields in the same order. read takes bytes back in
 * exactly the order write put them down. allocationSize adds up the size that each of those
 * converters reports for the same fields.
 */
package uniffi.model_spec_0_1_0

import java.nio.ByteBuffer

/**
 * Holds no state, so this one object can serve every DeviceRuntime conversion at once.
 */
object FfiConverterTypeDeviceRuntime : FfiConverterRustBuffer<DeviceRuntime> {
    /**
     * Kotlin evaluates constructor arguments left to right, so the reads happen in the order
     * written here. That order must match both the DeviceRuntime constructor parameters and the
     * order in write, or values end up in the wrong fields.
     */
    override fun read(buf: ByteBuffer): DeviceRuntime {
        return DeviceRuntime(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * Gives one term for each of the 22 fields, using the same converter as read and write. Adding
     * or removing a field means adding or removing a term here as well as a step in read and
     * write.
     */
    override fun allocationSize(value: DeviceRuntime) =
        (
            FfiConverterString.allocationSize(value.sourceFrom) +
            FfiConverterString.allocationSize(value.platform) +
            FfiConverterString.allocationSize(value.eventType) +
            FfiConverterLong.allocationSize(value.availRamMb) +
            FfiConverterBoolean.allocationSize(value.lowMemoryFlag) +
            FfiConverterLong.allocationSize(value.availStorageMb) +
            FfiConverterLong.allocationSize(value.appUsedMemMb) +
            FfiConverterInt.allocationSize(value.batteryLevel) +
            FfiConverterBoolean.allocationSize(value.batteryCharging) +
            FfiConverterInt.allocationSize(value.thermalStatus) +
            FfiConverterFloat.allocationSize(value.cpuUsagePercent) +
            FfiConverterString.allocationSize(value.networkType) +
            FfiConverterBoolean.allocationSize(value.isNetworkConnected) +
            FfiConverterBoolean.allocationSize(value.isNetworkMetered) +
            FfiConverterInt.allocationSize(value.wifiRssi) +
            FfiConverterInt.allocationSize(value.wifiLinkSpeedMbps) +
            FfiConverterInt.allocationSize(value.wifiFrequencyMhz) +
            FfiConverterString.allocationSize(value.cellNetworkOperator) +
            FfiConverterInt.allocationSize(value.downBandwidthKbps) +
            FfiConverterInt.allocationSize(value.upBandwidthKbps) +
            FfiConverterBoolean.allocationSize(value.hasError) +
            FfiConverterString.allocationSize(value.errorFields)
        )

    /**
     * Writes sourceFrom first and errorFields last, which is the order read expects. Moving a
     * single line here without the same move in read shifts every later field. For example, a
     * Boolean could then be decoded from string bytes.
     */
    override fun write(value: DeviceRuntime, buf: ByteBuffer) {
        FfiConverterString.write(value.sourceFrom, buf)
        FfiConverterString.write(value.platform, buf)
        FfiConverterString.write(value.eventType, buf)
        FfiConverterLong.write(value.availRamMb, buf)
        FfiConverterBoolean.write(value.lowMemoryFlag, buf)
        FfiConverterLong.write(value.availStorageMb, buf)
        FfiConverterLong.write(value.appUsedMemMb, buf)
        FfiConverterInt.write(value.batteryLevel, buf)
        FfiConverterBoolean.write(value.batteryCharging, buf)
        FfiConverterInt.write(value.thermalStatus, buf)
        FfiConverterFloat.write(value.cpuUsagePercent, buf)
        FfiConverterString.write(value.networkType, buf)
        FfiConverterBoolean.write(value.isNetworkConnected, buf)
        FfiConverterBoolean.write(value.isNetworkMetered, buf)
        FfiConverterInt.write(value.wifiRssi, buf)
        FfiConverterInt.write(value.wifiLinkSpeedMbps, buf)
        FfiConverterInt.write(value.wifiFrequencyMhz, buf)
        FfiConverterString.write(value.cellNetworkOperator, buf)
        FfiConverterInt.write(value.downBandwidthKbps, buf)
        FfiConverterInt.write(value.upBandwidthKbps, buf)
        FfiConverterBoolean.write(value.hasError, buf)
        FfiConverterString.write(value.errorFields, buf)
    }
}
