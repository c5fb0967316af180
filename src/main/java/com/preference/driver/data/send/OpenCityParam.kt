/*
 * Request parameter carrying a driver's phone number, with equality decided by that phone alone.
 */
package com.preference.driver.data.send

class OpenCityParam : BaseVerifyParam() {
    companion object {
        private const val serialVersionUID = 1L
    }

    var driverPhone: String? = null

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }

        if (other == null) {
            return false
        }

        if (other is OpenCityParam) {
            // Equal only when this phone is non-null and matches the other's, so two params with
            // null phones compare unequal.
            if (this.driverPhone != null && driverPhone == other.driverPhone) {
                return true
            }

        }
        return false
    }
}
