/*
 * Converts a dp value of any numeric type to pixels through DeviceUtil.
 */
package ctrip.base.ui.videofloating

import ctrip.foundation.util.DeviceUtil

object CTVideoPlayerFloatingUtil {

    fun dpToPx(dp: Number) = DeviceUtil.getPixelFromDip(dp.toFloat())
}
