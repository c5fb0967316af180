/*
 * Publishes floating-player events through the app-wide event center under fixed names, each with
 * a JSON payload. The page-code change carries the new code under the key "pageCode", while the
 * two click events send an empty object.
 */
package ctrip.base.ui.videofloating

import ctrip.android.basebusiness.eventbus.CtripEventCenter
import org.json.JSONObject

/**
 * Event
 * OnVideoPlayerFloatingClick
 * OnVideoPlayerFloatingCloseClick
 *
 * Native Notification
 * CTVideoPlayerFloatingUBTPageCodeDidChangeNotification
 */
object CTVideoPlayerFloatingEventCenter {
    // 事件
    private const val EVENT_NAME_CLICK = "OnVideoPlayerFloatingClick"
    private const val EVENT_NAME_CLOSE_CLICK = "OnVideoPlayerFloatingCloseClick"

    // Notification
    private const val EVENT_NAME_PAGECODE_CHANGE = "CTVideoPlayerFloatingUBTPageCodeDidChangeNotification"

    fun sendOnPageCodeChangeEvent(pageCode: String?) {
        // A null page code sends nothing, so listeners only ever get a non-null code, though an
        // empty string is still sent.
        if (pageCode != null) {
            val data = JSONObject()
            data.put("pageCode", pageCode)

            CtripEventCenter.getInstance().sendMessage(EVENT_NAME_PAGECODE_CHANGE, data)
        }
    }

    fun sendOnVideoPlayerFloatingClickEvent() {
        val jsonObject = JSONObject()
        CtripEventCenter.getInstance().sendMessage(EVENT_NAME_CLICK, jsonObject)
    }

    fun sendOnVideoPlayerFloatingCloseClickEvent() {
        val jsonObject = JSONObject()
        CtripEventCenter.getInstance().sendMessage(EVENT_NAME_CLOSE_CLICK, jsonObject)
    }
}
