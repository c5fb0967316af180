/*
 * Load task settings with no fixed ABI name; currentLoadingAbiType is mutable and starts as null
 * until it is assigned.
 */
package ctrip.android.dynamic.bean

import ctrip.android.dynamic.manager.inner.OnDynamicStatusChangeListener
import ctrip.foundation.ProguardKeep

@ProguardKeep
data class DynamicLoadTaskParam(
        val sdkName: String,
        var dynamicLoadType: DynamicLoadType,
        var statusChangeListener: OnDynamicStatusChangeListener?,
        var currentLoadingAbiType: String? = null
)
