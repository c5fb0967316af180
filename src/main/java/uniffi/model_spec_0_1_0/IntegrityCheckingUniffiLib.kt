/*
 * When the object is first used, it binds the listed native functions through JNA. It then checks
 * the contract version and each function checksum, throwing RuntimeException on any mismatch.
 * Registration has to come first because both checks call these external functions.
 */
package uniffi.model_spec_0_1_0

import com.sun.jna.Native

internal object IntegrityCheckingUniffiLib {
    init {
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName(componentName = "model_spec_0_1_0"))
        uniffiCheckContractApiVersion(this)
        uniffiCheckApiChecksums(this)
    }

    external fun uniffi_model_spec_0_1_0_checksum_func_capability_to_map(): Short
    external fun uniffi_model_spec_0_1_0_checksum_func_default_capability(): Short
    external fun uniffi_model_spec_0_1_0_checksum_func_default_runtime(): Short
    external fun uniffi_model_spec_0_1_0_checksum_func_runtime_to_map(): Short
    external fun ffi_model_spec_0_1_0_uniffi_contract_version(): Int

}
