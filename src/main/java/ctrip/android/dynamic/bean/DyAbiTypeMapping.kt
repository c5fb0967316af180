/*
 * Translates ABI names to alias strings and back, using a two-way lookup over the enum entries.
 */
package ctrip.android.dynamic.bean

internal enum class DyAbiTypeMapping(
        val value: String,
        val mapping: String
) {
    ARM64_V8A("arm64-v8a", "TripResA"),
    ARMEABI("armeabi", "TripResB"),
    ARMEABI_V7A("armeabi-v7a", "TripResC");

    companion object {
        fun getAbiTypeMappingStr(value: String?): String {
            // Null or unknown input matches no entry and yields an empty string.
            return values().firstOrNull { it.value == value }?.mapping ?: ""
        }

        fun getOriginAbiTypeStr(mapping: String?): String {
            return values().firstOrNull { it.mapping == mapping }?.value ?: ""
        }
    }
}
