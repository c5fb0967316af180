/*
 * Two-state result, success or failure, marked with the ProguardKeep annotation.
 */
package ctrip.android.dynamic.bean

import ctrip.foundation.ProguardKeep

@ProguardKeep
enum class DyLoadResult {
    RESULT_SUCCESS,
    RESULT_FAILED
}
