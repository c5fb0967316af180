/*
 * Reads the "CTVideoPlayerFloatingConfig" mobile config again on every call to decide whether the
 * feature is switched off and whether a page is blacklisted; any failure answers false.
 */
package ctrip.base.ui.videofloating

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import ctrip.android.service.mobileconfig.CtripMobileConfigManager
import ctrip.base.ui.videofloating.model.CTVideoPlayerFloatingMCDConfigModel

object CTVideoPlayerFloatingMCDConfig {

    // 获取配置
    private fun getMobileConfigJSONObject(): JSONObject? {
        return try {
            JSON.parseObject(CtripMobileConfigManager.getMobileConfigModelByCategory("CTVideoPlayerFloatingConfig").configContent)
        } catch (e: Exception) {
            null
        }
    }

    // 配置控制总开关，默认开启
    fun isClose(): Boolean {
        // Only an explicit true closes the feature, so a missing config or key leaves it open.
        return getMobileConfigJSONObject()?.getBoolean("close") == true
    }

    // 页面黑名单控制，默认不 dismiss
    fun needDismiss(pageCode: String?): Boolean {
        if (pageCode.isNullOrEmpty()) return false
        try {
            val configJson = getMobileConfigJSONObject()
            // Parses the config into the model again and matches each blackList entry's pageid
            // exactly against pageCode; a null list gives false.
            return JSON.parseObject(configJson?.toJSONString(), CTVideoPlayerFloatingMCDConfigModel::class.java)?.blackList?.any {
                it?.pageid == pageCode
            } ?: false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
