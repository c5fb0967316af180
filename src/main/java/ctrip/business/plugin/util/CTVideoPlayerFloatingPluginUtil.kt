package ctrip.business.plugin.util

/**
 * Plugin-side state of the floating video player: the JSON parameters of the last "show" call,
 * which the floating player's call trace reports.
 */
object CTVideoPlayerFloatingPluginUtil {
    @JvmStatic
    var lasShowJson: String? = null
}
