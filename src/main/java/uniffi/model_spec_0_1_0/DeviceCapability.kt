/*
 * Holds one device's CPU, memory, storage, GPU, OS, model, chip and screen details, plus a
 * hasError flag and an errorFields string, as mutable properties. Being a data class, its
 * equality, hashCode, copy and toString cover every constructor property, so two records differing
 * only in errorFields are unequal.
 */
package uniffi.model_spec_0_1_0

/**
 * 設備能力データ
 */
data class `DeviceCapability`(
    /** * データソース識別子 */
    var `sourceFrom`: kotlin.String, 
    var `platform`: kotlin.String, 
    /** * イベント種別 */
    var `eventType`: kotlin.String, 
    var `cpuAbi`: kotlin.String, 
    var `supportedAbis`: kotlin.String, 
    var `cpuCoreCount`: kotlin.Int, 
    var `cpuMaxFreqKhz`: kotlin.Long, 
    var `totalRamMb`: kotlin.Long, 
    var `heapMaxMb`: kotlin.Long, 
    var `isLowRamDevice`: kotlin.Boolean, 
    var `totalStorageMb`: kotlin.Long, 
    var `gpuRenderer`: kotlin.String, 
    var `gpuVendor`: kotlin.String, 
    var `gpuVersion`: kotlin.String, 
    var `sdkInt`: kotlin.Int, 
    var `osVersion`: kotlin.String, 
    var `deviceModel`: kotlin.String, 
    var `deviceBrand`: kotlin.String, 
    var `socModel`: kotlin.String, 
    var `socManufacturer`: kotlin.String, 
    var `nnapiSupported`: kotlin.Boolean, 
    var `screenDensityDpi`: kotlin.Int, 
    var `screenWidthPx`: kotlin.Int, 
    var `screenHeightPx`: kotlin.Int, 
    var `hasError`: kotlin.Boolean, 
    var `errorFields`: kotlin.String
) {
    
    /**
     * The empty companion object holds no members of its own; it gives code a
     * DeviceCapability.Companion receiver on which to declare extension functions.
     */
    companion object
}
