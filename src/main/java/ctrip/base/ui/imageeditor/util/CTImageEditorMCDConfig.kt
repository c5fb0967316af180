/*
 * Decides whether the image editor adapts to wide screens. A needAdapterWidescreen key in the
 * "imagesdit" mobile config wins when present. Otherwise the result comes from
 * ImageEditorExternalApiProvider.isSpecialStyle(), which is also returned when reading or parsing
 * the config throws.
 */
package ctrip.base.ui.imageeditor.util

import com.alibaba.fastjson.JSON
import ctrip.android.service.mobileconfig.CtripMobileConfigManager
import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiProvider

object CTImageEditorMCDConfig {
    fun needAdapterWidescreen(): Boolean {
        val needAdapterWidescreen = ImageEditorExternalApiProvider.isSpecialStyle()
        try {
            val mobileConfigModel = CtripMobileConfigManager.getMobileConfigModelByCategory("imagesdit")
            if (mobileConfigModel != null) {
                val jsonObject = JSON.parseObject(mobileConfigModel.configContent)
                if (jsonObject.containsKey("needAdapterWidescreen")) {
                    return jsonObject.getBooleanValue("needAdapterWidescreen")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return needAdapterWidescreen
    }
}
