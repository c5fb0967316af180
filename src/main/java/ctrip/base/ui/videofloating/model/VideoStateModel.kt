package ctrip.base.ui.videofloating.model

/** State of the floating player: shown, length and position (s), muted. */
class VideoStateModel {
    var isShow: Boolean = false
    var totalTime: Double = 0.0
    var currentTime: Double = 0.0
    var isMute: Boolean = false
}
