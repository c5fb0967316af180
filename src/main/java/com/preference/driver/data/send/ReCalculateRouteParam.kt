/*
 * Request parameter for recalculating an order's route, carrying a location, an inGb value and a
 * reason code.
 */
package com.preference.driver.data.send

class ReCalculateRouteParam : BaseVerifyParam() {
    companion object {
        private const val serialVersionUID = 1L
    }

    var orderId : String?=null
    var location : String ?= null
    var inGb : Int ?= null
    var reason : Int ?= null

    override fun equals(other: Any?): Boolean {
        // Equal only when orderId and location are both non-null and match, while inGb and reason
        // are ignored, so params differing only there compare equal.
        return if (other === this) true
        else if (other == null) false
        else other is ReCalculateRouteParam && this.orderId != null && orderId == other.orderId &&
                this.location != null && other.location != null && location == other.location
    }
}
