package ctrip.base.ui.videofloating.model

/** Remote config of the floating player: pages where it must close. */
class CTVideoPlayerFloatingMCDConfigModel {
    var blackList: List<BlackItem?>? = null

    class BlackItem {
        var pageid: String? = null
    }
}
