/*
 * Keeps one process-wide navigation session in private mutable fields, read through getters and
 * written through setters. Every setter except setInNavi first passes its arguments to
 * PatchProxy.proxy with changeQuickRedirect, and returns without storing anything when the result
 * reports isSupported. isNaviDataReady returns true only after all seven fields have been set.
 */
package navi.monitor

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import ctrip.common.NaviType

object NaviSession {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * The nullable fields start as null, and a null in any of them makes isNaviDataReady return
     * false. The setters accept only non-null values, so nothing in this object can clear a field
     * back to null.
     */
    private var orderId: String? = null
    private var remainTime: Int? = null
    private var remainDistance: Int? = null
    private var destinationLat: String? = null
    private var destinationLon: String? = null
    /**
     * Starts at NONE, which isNaviDataReady treats as not ready until setNaviType stores another
     * value.
     */
    private var naviType: NaviType = NaviType.NONE
    private var inNavi: Boolean = false

    fun getDestinationLat(): String? = destinationLat
    fun getDestinationLon(): String? = destinationLon
    fun getOrderId(): String? = orderId
    fun getRemainDistance(): Int? = remainDistance
    fun getRemainTime(): Int? = remainTime
    fun getNaviType(): NaviType = naviType
    fun isInNavi(): Boolean = inNavi

    // ============= Setters =============
    fun setDestination(destinationLat: String, destinationLon: String) {
        if (PatchProxy.proxy(
                arrayOf(
                    destinationLat,
                    destinationLon
                ), this, changeQuickRedirect, false, 15474, arrayOf(
                    String::class.java,
                    String::class.java
                )
            ).isSupported
        ) {
            return
        }
        NaviSession.destinationLat = destinationLat
        NaviSession.destinationLon = destinationLon
    }

    /**
     * Writes the flag directly, without consulting PatchProxy.
     */
    fun setInNavi(inNavi: Boolean) {
        NaviSession.inNavi = inNavi
    }

    fun setOrderId(orderId: String) {
        if (PatchProxy.proxy(
                arrayOf(orderId),
                this,
                changeQuickRedirect,
                false,
                15471,
                arrayOf(String::class.java)
            ).isSupported
        ) {
            return
        }
        NaviSession.orderId = orderId
    }

    fun setRemainDistance(remainDistance: Int) {
        if (PatchProxy.proxy(
                arrayOf(remainDistance),
                this,
                changeQuickRedirect,
                false,
                15473,
                arrayOf(Int::class.javaPrimitiveType)
            ).isSupported
        ) {
            return
        }
        NaviSession.remainDistance = remainDistance
    }

    fun setRemainTime(remainTime: Int) {
        if (PatchProxy.proxy(
                arrayOf(remainTime),
                this,
                changeQuickRedirect,
                false,
                15472,
                arrayOf(Int::class.javaPrimitiveType)
            ).isSupported
        ) {
            return
        }
        NaviSession.remainTime = remainTime
    }

    fun setNaviType(type: NaviType) {
        if (PatchProxy.proxy(
                arrayOf(type), this, changeQuickRedirect, false, 15470, arrayOf(
                    NaviType::class.java
                )
            ).isSupported
        ) {
            return
        }
        naviType = type
    }

    /**
     * 校验 NaviSession 关键字段是否就绪
     */
    fun isNaviDataReady(): Boolean {
        // 必须有效的 naviType
        if (naviType == NaviType.NONE) return false
        // The checks stop at the first missing field; with naviType set but orderId still null,
        // the method returns false without looking further.
        if (orderId == null) return false
        if (remainTime == null) return false
        if (remainDistance == null) return false
        if (destinationLat == null) return false
        if (destinationLon == null) return false
        // Even when all the data is present, the session is ready only while inNavi is true.
        if (!inNavi) return false
        return true
    }
}
