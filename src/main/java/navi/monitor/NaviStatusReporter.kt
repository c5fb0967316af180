/*
 * Builds string-keyed maps of report parameters for navigation monitoring. collectNotifyState
 * reads the music volume and ringer mode from AudioManager, the overall notification switch, the
 * VoIP banner channel and the overlay permission, and turns them into readable labels.
 * buildReleaseEventParams extends the CloseNavi map from buildCloseNaviParams with release timing
 * fields. Each method first calls PatchProxy.proxy, and when that reports isSupported it returns
 * the proxy's result, cast to the expected type, instead of computing its own.
 */
package navi.monitor

import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.provider.Settings
import app.system.NotificationSettings
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object NaviStatusReporter {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * VoIP 后台 Banner 是否允许：
     *  • Android 8+ 看"trip_voip_incl"通道重要性 ≥ HIGH(4)
     *  • Android 8 以下无 Channel 概念，直接 true
     */
    private fun isVoipBannerAllowed(context: Context): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any>(context), this, changeQuickRedirect, false, 15466,
            arrayOf<Class<*>>(Context::class.java)
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Notification channels do not exist before Android 8.0 (API 26), so on those versions the
        // banner counts as allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true

        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A missing "trip_voip_incl" channel counts as not allowed. Otherwise importance HIGH or
        // MAX passes.
        val ch = nm.getNotificationChannel("trip_voip_incl") ?: return false
        return ch.importance >= NotificationManager.IMPORTANCE_HIGH
    }

    @Suppress("UNCHECKED_CAST")
    fun collectNotifyState(context: Context): Map<String, String> {
        val result = PatchProxy.proxy(
            arrayOf<Any>(context), this, changeQuickRedirect, false, 15465,
            arrayOf<Class<*>>(Context::class.java)
        )
        if (result.isSupported) {
            return result.result as Map<String, String>
        }
        // Apart from the proxy path, the map always carries the dcsCustomAgent, volume, ringerMode
        // and notifyMode keys.
        val m = HashMap<String, String>()

        val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val vol = am.getStreamVolume(AudioManager.STREAM_MUSIC)
        val max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        m["dcsCustomAgent"] = "notify_level"
        // The current music level as a fraction of its maximum, with two decimals; for example,
        // level 7 of a maximum of 15 gives "0.47".
        m["volume"] = String.format("%.2f", vol.toFloat() / max)

        m["ringerMode"] = when (am.ringerMode) {
            AudioManager.RINGER_MODE_SILENT -> "无声无振"
            AudioManager.RINGER_MODE_VIBRATE -> "无声有振"
            AudioManager.RINGER_MODE_NORMAL -> "有声或振"
            else -> "UnknownMode"
        }

        val allowedFull = NotificationSettings.areNotificationsEnabled2()
        val hasBanner = isVoipBannerAllowed(context)
        val hasFloat = Settings.canDrawOverlays(context)

        // The branches are checked from the top. With notifications off, the label says only that,
        // whatever the overlay and banner state. Otherwise the overlay permission and the banner
        // check select one of four combinations.
        m["notifyMode"] = when {
            !allowedFull -> "没有开启通知"
            hasFloat && hasBanner -> "有悬浮框,有VoIP后台Banner"
            hasFloat && !hasBanner -> "有悬浮框,无VoIP后台Banner"
            !hasFloat && hasBanner -> "无悬浮框,有VoIP后台Banner"
            else -> "无悬浮框,无VoIP后台Banner"
        }
        m.toString()
        return m
    }

    @Suppress("UNCHECKED_CAST")
    fun buildCloseNaviParams(eventStatus: String, errMsg: String): Map<String, String> {
        val result = PatchProxy.proxy(
            arrayOf<Any>(eventStatus, errMsg), this, changeQuickRedirect, false, 15467,
            arrayOf<Class<*>>(String::class.java, String::class.java)
        )
        if (result.isSupported) {
            return result.result as Map<String, String>
        }
        val m = HashMap<String, String>()
        m["dcsCustomAgent"] = "AmapNavi"
        m["dcsEventName"] = "CloseNavi"
        m["dcsEventStatus"] = eventStatus
        m["dcsErrMsg"] = errMsg
        return m
    }

    @Suppress("UNCHECKED_CAST")
    fun buildReleaseEventParams(
        eventStatus: String,
        errMsg: String,
        releasePath: String,
        costMs: Long,
        destroyCostMs: Long,
        fromMainThread: Boolean
    ): Map<String, String> {
        // The boolean reaches PatchProxy as a byte, 1 or 0, while its declared parameter type
        // stays primitive boolean.
        val result = PatchProxy.proxy(
            arrayOf<Any>(
                eventStatus,
                errMsg,
                releasePath,
                costMs,
                destroyCostMs,
                if (fromMainThread) 1.toByte() else 0.toByte()
            ), this, changeQuickRedirect, false, 15469,
            arrayOf<Class<*>?>(
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType
            )
        )
        if (result.isSupported) {
            return result.result as Map<String, String>
        }
        // Starts from a mutable copy of the CloseNavi map, so the agent, event name, status and
        // message keys are all present, then adds four string fields. For example, costMs 120
        // becomes "120", and fromMainThread true becomes "1".
        return buildCloseNaviParams(eventStatus, errMsg).toMutableMap().apply {
            this["releasePath"] = releasePath
            this["costMs"] = costMs.toString()
            this["destroyCostMs"] = destroyCostMs.toString()
            this["fromMainThread"] = if (fromMainThread) "1" else "0"
        }
    }
}
